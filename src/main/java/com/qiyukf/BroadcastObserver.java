/*
 * Turns server broadcast commands into BroadcastMessage objects, taking id, sender, time and
 * content from keys 1, 2, 4 and 5. It dispatches them to
 * "MsgServiceObserve/observeBroadcastMessage" observers and acknowledges them to the server. The
 * handler and the batch sync share one piece of state: a JSON array of received ids saved in
 * shared preferences under "k_online_broadcasts". A single BroadcastEvent adds its id to that
 * array. A BroadcastListEvent uses the array to skip ids already delivered, then prunes it against
 * the last broadcast id.
 */
package com.qiyukf;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.msg.model.BroadcastMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class BroadcastObserver extends PacketHandler {
    @Override
    public final void handle(BaseCommand baseCommand) {
        if (baseCommand instanceof BroadcastEvent) {
            KeyValueMap messageData = ((BroadcastEvent) baseCommand).getMessageData();
            BroadcastMessage message;
            if (messageData == null) {
                message = null;
            } else {
                message = new BroadcastMessage();
                // Keys 1 and 4 must hold numeric text. Long.parseLong throws on anything else, and
                // no exception is caught in this method.
                message.setId(Long.parseLong(messageData.getString(1)));
                message.setFromAccount(messageData.getString(2));
                message.setTime(Long.parseLong(messageData.getString(4)));
                message.setContent(messageData.getString(5));
            }
            if (message != null) {
                long id = message.getId();
                // A single event is dispatched every time it arrives. Storing its id afterwards
                // lets a later batch skip it.
                ObserverDispatcher.dispatch(message, "MsgServiceObserve/observeBroadcastMessage");
                JSONArray storedIds = null;
                String stored = SharedPrefs.getPrefs(ContextHolder.getContext()).getString("k_online_broadcasts", null);
                if (!TextUtils.isEmpty(stored)) {
                    JSONArray parsedIds = JsonUtils.parseArray(stored);
                    if (parsedIds != null) {
                        boolean found = false;
                        for (int i = 0; i < parsedIds.length(); i++) {
                            // An entry that cannot be read as a long counts as 0.
                            long storedId = 0;
                            try {
                                storedId = parsedIds.getLong(i);
                            } catch (JSONException e) {
                            }
                            // The id is appended only when absent. With stored [5,9], id 9 leaves
                            // the array as it is, while id 12 gives [5,9,12].
                            if (id == storedId) {
                                found = true;
                            }
                        }
                        if (!found) {
                            parsedIds.put(id);
                        }
                    }
                    storedIds = parsedIds;
                }
                // When nothing is stored, or the stored text does not parse, the array starts over
                // holding only this id.
                if (storedIds == null) {
                    storedIds = new JSONArray();
                    storedIds.put(id);
                }
                String idsJson = storedIds.toString();
                SharedPreferences.Editor edit = SharedPrefs.getPrefs(ContextHolder.getContext()).edit();
                edit.putString("k_online_broadcasts", idsJson);
                // commit writes synchronously, so the id is saved before the receipt goes out.
                edit.commit();
                // The receipt uses the incoming command's service id plus the message id, and is
                // sent without a callback.
                ReceiptPacket receiptPacket = new ReceiptPacket();
                receiptPacket.setServiceId(baseCommand.getServiceId());
                receiptPacket.setId(message.getId());
                RequestManager.getInstance().send(receiptPacket, null);
            }
        } else {
            if (baseCommand instanceof BroadcastListEvent) {
                BroadcastListEvent broadcastListEvent = (BroadcastListEvent) baseCommand;
                ArrayList broadcasts = broadcastListEvent.getBroadcasts();
                // Starts from the saved last broadcast id and rises to the highest id seen in this
                // batch.
                long lastId = SharedPrefs.getLastBroadcastId();
                // A null or empty batch does nothing at all: it saves no last id and sends no ack.
                if (broadcasts != null && !broadcasts.isEmpty()) {
                    HashSet storedIdSet = new HashSet();
                    String stored = SharedPrefs.getPrefs(ContextHolder.getContext()).getString("k_online_broadcasts", null);
                    if (!TextUtils.isEmpty(stored)) {
                        JSONArray parsedIds = JsonUtils.parseArray(stored);
                        if (parsedIds != null) {
                            for (int i = 0; i < parsedIds.length(); i++) {
                                long storedId = 0;
                                try {
                                    storedId = parsedIds.getLong(i);
                                } catch (JSONException e) {
                                }
                                // Unreadable entries add 0 to the set.
                                storedIdSet.add(storedId);
                            }
                        }
                    }
                    ArrayList ackIds = new ArrayList();
                    Iterator it = broadcasts.iterator();
                    while (it.hasNext()) {
                        KeyValueMap keyValueMap = (KeyValueMap) it.next();
                        BroadcastMessage broadcastMessage;
                        if (keyValueMap == null) {
                            broadcastMessage = null;
                        } else {
                            broadcastMessage = new BroadcastMessage();
                            broadcastMessage.setId(Long.parseLong(keyValueMap.getString(1)));
                            broadcastMessage.setFromAccount(keyValueMap.getString(2));
                            broadcastMessage.setTime(Long.parseLong(keyValueMap.getString(4)));
                            broadcastMessage.setContent(keyValueMap.getString(5));
                        }
                        if (broadcastMessage != null) {
                            if (broadcastMessage.getId() > lastId) {
                                lastId = broadcastMessage.getId();
                            }
                            // Unseen ids are dispatched and queued for ack. Seen ids are removed,
                            // so the set ends up holding only stored ids that were absent from
                            // this batch.
                            if (!storedIdSet.contains(broadcastMessage.getId())) {
                                ObserverDispatcher.dispatch(broadcastMessage, "MsgServiceObserve/observeBroadcastMessage");
                                ackIds.add(broadcastMessage.getId());
                            } else {
                                storedIdSet.remove(broadcastMessage.getId());
                            }
                        }
                    }
                    SharedPrefs.setLastBroadcastId(lastId);
                    JSONArray remainingIds = new JSONArray();
                    Iterator idIterator = storedIdSet.iterator();
                    while (idIterator.hasNext()) {
                        Long storedId = (Long) idIterator.next();
                        // Only leftover ids above the new last id are kept. For example, with
                        // lastId 100 and leftovers {90,120}, the saved array is [120].
                        if (storedId > lastId) {
                            remainingIds.put(storedId.longValue());
                        }
                    }
                    String idsJson = remainingIds.toString();
                    SharedPreferences.Editor edit = SharedPrefs.getPrefs(ContextHolder.getContext()).edit();
                    edit.putString("k_online_broadcasts", idsJson);
                    edit.commit();
                    // The ack goes out whenever the batch was non-empty, even if ackIds is empty
                    // because every id had been seen before.
                    BroadcastAckRequest broadcastAckRequest = new BroadcastAckRequest();
                    broadcastAckRequest.setFirstType((byte) 7);
                    broadcastAckRequest.setSecondType((byte) 17);
                    broadcastAckRequest.setIds(ackIds);
                    RequestManager.getInstance().send(broadcastAckRequest, null);
                }
            }
        }
    }
}
