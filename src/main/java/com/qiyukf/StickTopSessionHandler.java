/*
 * Applies stick-top session commands to the local message database and reports them. Commands 12,
 * 13 and 14 save, delete or update a stored entry and post a result for the pending request.
 * Commands 112, 113 and 114 make the same changes for pushed notifications and dispatch the entry
 * to the matching MsgServiceObserve observer instead. Every handled change also advances the
 * stored stick-top sync time through updateSyncTime.
 */
package com.qiyukf;

import com.qiyukf.nimlib.session.MsgDBHelper;

public final class StickTopSessionHandler extends PacketHandler {

    @Override
    public final void handle(BaseCommand command) {
        // A failed command posts a null result and leaves the database and sync time untouched; a
        // successful command whose id is not listed below does nothing at all.
        if (!command.isSuccess()) {
            postResult(command, null);
        } else {
            switch(command.getCommandId()) {
                case 12:
                    StickTopSessionCommand addCommand = (StickTopSessionCommand)command;
                    StickTopSessionInfo addedSession = addCommand.getStickTopSession();
                    MsgDBHelper.saveStickTopSession(addedSession);
                    updateSyncTime(addedSession.getUpdateTime());
                    postResult(addCommand, addedSession);
                    break;
                case 13:
                    RemoveStickTopResponse removeResponse = (RemoveStickTopResponse)command;
                    // The remove response carries only a time, so the session id comes from the
                    // original request that TaskManager matches to this response.
                    long removeTime = removeResponse.getTime();
                    StickTopSessionResult removeRequest = (StickTopSessionResult)TaskManager.getInstance().getRequest(removeResponse);
                    MsgDBHelper.deleteStickTopSession(removeRequest.getSessionId());
                    updateSyncTime(removeTime);
                    postResult(removeResponse, null);
                    break;
                case 14:
                    StickTopSessionCommand updateCommand = (StickTopSessionCommand)command;
                    StickTopSessionInfo updatedSession = updateCommand.getStickTopSession();
                    MsgDBHelper.updateStickTopSession(updatedSession.getSessionId(), updatedSession.getSessionType(), updatedSession.getExt(), updatedSession.getUpdateTime());
                    updateSyncTime(updatedSession.getUpdateTime());
                    postResult(updateCommand, updatedSession);
                    break;
                case 112:
                    StickTopSessionCommand addNotify = (StickTopSessionCommand)command;
                    StickTopSessionInfo notifiedAdded = addNotify.getStickTopSession();
                    MsgDBHelper.saveStickTopSession(notifiedAdded);
                    updateSyncTime(notifiedAdded.getUpdateTime());
                    ObserverDispatcher.dispatch(notifiedAdded, "MsgServiceObserve/observeAddStickTopSession");
                    break;
                case 113:
                    // Unlike the response in case 13, this notification carries the removed entry
                    // itself, which is also what observers receive.
                    StickTopSessionNotification removeNotify = (StickTopSessionNotification)command;
                    long notifiedRemoveTime = removeNotify.getTime();
                    StickTopSessionInfo notifiedRemoved = removeNotify.getStickTopSession();
                    MsgDBHelper.deleteStickTopSession(notifiedRemoved.getSessionId());
                    updateSyncTime(notifiedRemoveTime);
                    ObserverDispatcher.dispatch(notifiedRemoved, "MsgServiceObserve/observeRemoveStickTopSession");
                    break;
                case 114:
                    StickTopSessionCommand updateNotify = (StickTopSessionCommand)command;
                    StickTopSessionInfo notifiedUpdated = updateNotify.getStickTopSession();
                    MsgDBHelper.updateStickTopSession(notifiedUpdated.getSessionId(), notifiedUpdated.getSessionType(), notifiedUpdated.getExt(), notifiedUpdated.getUpdateTime());
                    updateSyncTime(notifiedUpdated.getUpdateTime());
                    ObserverDispatcher.dispatch(notifiedUpdated, "MsgServiceObserve/observeUpdateStickTopSession");
            }
        }

    }

    /**
     * Keeps the sync time from going back: with 500 stored, a time of 400 is ignored and 600
     * replaces it, so out-of-order replies never lower it.
     */
    private static void updateSyncTime(long time) {
        if (time > SharedPrefs.getStickTopSyncTime()) {
            SharedPrefs.setStickTopSyncTime(time);
        }

    }
}
