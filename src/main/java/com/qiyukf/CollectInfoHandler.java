/*
 * Applies successful collect commands to the message database and posts each result. A failed
 * command posts null without touching storage; otherwise the command type picks add, remove,
 * update or save. The remove and save branches look up, in the TaskManager, the request that was
 * sent for the command. A command of any other type posts nothing.
 */
package com.qiyukf;

import android.util.Pair;

import com.qiyukf.nimlib.session.MsgDBHelper;

import java.util.ArrayList;
import java.util.List;

public final class CollectInfoHandler extends PacketHandler {

    @Override
    public final void handle(BaseCommand command) {
        List<Pair<Long, Long>> pairs;
        ArrayList<CollectInfo> infos;
        CollectInfo info;

        if (!command.isSuccess()) {
            postResult(command, null);
            return;
        }
        if (command instanceof AddCollectCommand) {
            AddCollectCommand addCmd = (AddCollectCommand) command;
            info = addCmd.getCollectInfo();
            infos = new ArrayList<>(1);
            infos.add(info);
            MsgDBHelper.saveCollectInfo(infos);
            postResult(addCmd, info);
        } else if (command instanceof RemoveCollectCommand) {
            RemoveCollectCommand removeCmd = (RemoveCollectCommand) command;
            // The request sent for a remove is a PairListPacket. Only the first value of each pair
            // is used as an id to delete, and a null or empty list skips the delete but still
            // posts the command's id.
            pairs = ((PairListPacket) TaskManager.getInstance().getRequest(removeCmd)).getPairs();
            if (pairs != null && !pairs.isEmpty()) {
                ArrayList<Long> ids = new ArrayList<>(pairs.size());
                for (Pair<Long, Long> pair : pairs) {
                    ids.add(pair.first);
                }
                MsgDBHelper.deleteCollectInfo(ids);
            }
            postResult(removeCmd, removeCmd.getId());
        } else if (command instanceof UpdateCollectCommand) {
            UpdateCollectCommand updateCmd = (UpdateCollectCommand) command;
            MsgDBHelper.updateCollectInfo(updateCmd.getCollectInfo());
            postResult(updateCmd, updateCmd.getCollectInfo());
        } else if (command instanceof SaveCollectCommand) {
            SaveCollectCommand saveCmd = (SaveCollectCommand) command;
            infos = saveCmd.getCollectInfos();
            CollectResponse res = (CollectResponse) TaskManager.getInstance().getRequest(saveCmd);
            // Whether to save is decided by the stored request, but the posted result always
            // carries the command's infos.
            if (res.shouldSave()) {
                MsgDBHelper.saveCollectInfo(infos);
            }
            postResult(saveCmd, new CollectResult(saveCmd.getSessionId(), infos));
        }
    }
}
