/*
 * Keeps the room's messages as plain text lines in a RecyclerView. The welcome and the enter
 * notice are added as single lines, and messages from ChatRoomManager arrive through a listener
 * that is registered only while the list is attached to a window. Each batch that arrives either
 * scrolls the list to its end or, if the user had scrolled up, adds to a count that the
 * new-message tip shows. scrollToBottom resets that count.
 */
package com.tencent.chat_room.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.chat.bean.GroupChatMsg;
import com.tencent.chat_room.R;
import com.tencent.chat_room.manager.ChatRoomManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's message list: the welcome line, the enter notice and the messages of the room as
 * they arrive (while the list is on screen). Messages that arrive while the user has scrolled up
 * count as new, for the new-message tip; touching the list closes the input.
 */
public class ChatRoomView {
    private final RecyclerView listView;
    private final LinearLayoutManager layoutManager;
    /**
     * Each entry is one displayed line, and the adapter reads positions straight from this list.
     */
    private final List<String> lines = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private NewMsgTipController tipController;
    private ChatInputController inputController;
    private int newMsgCount;

    /**
     * Held in a field so that the same instance is added on attach and removed on detach.
     */
    private final ChatRoomManager.OnChatListener listener = new ChatRoomManager.OnChatListener() {
        @Override
        public void onEnterRoomSuccess() {
        }

        @Override
        public void onMessagesReceived(List<GroupChatMsg> list) {
            // Whether the list was at its end is checked before the new lines are added, since
            // afterwards the line count has grown while the last visible position has not.
            boolean atBottom = isAtBottom();
            addMessages(list);
            if (atBottom) {
                scrollToBottom();
            } else {
                // For example, with 3 unread messages already counted and a batch of 2, the tip
                // shows 5.
                newMsgCount += list.size();
                if (tipController != null) {
                    tipController.update(newMsgCount);
                }
            }
        }

        @Override
        public void onRoomEvent() {
        }
    };

    public ChatRoomView(Activity activity, View root) {
        listView = root.findViewById(R.id.chat_room_msg_list);
        layoutManager = new LinearLayoutManager(activity);
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        // A touch that starts on the list closes the input; returning false leaves the event to
        // the list, so it still scrolls.
        listView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN && inputController != null) {
                inputController.dismissInput();
            }
            return false;
        });
        listView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                ChatRoomManager.getInstance().addChatListener(listener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                ChatRoomManager.getInstance().removeChatListener(listener);
            }
        });
    }

    public void setNewMsgTip(NewMsgTipController tipController) {
        this.tipController = tipController;
    }

    public void setInputController(ChatInputController inputController) {
        this.inputController = inputController;
    }

    public void showWelcome(String text) {
        addLine(text);
    }

    /** An empty notice shows nothing. */
    public void showEnterNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
            addLine(notice);
        }
    }

    public void setMessages(List<GroupChatMsg> messages, boolean scrollToBottom) {
        // Clearing drops every line, the welcome and notice lines included, before the messages
        // are added.
        lines.clear();
        addMessages(messages);
        if (scrollToBottom) {
            scrollToBottom();
        }
    }

    /** The count of messages that arrived while the list was scrolled up. */
    public int getNewMsgState() {
        return newMsgCount;
    }

    public void scrollToBottom() {
        // The count is reset before scrolling so that the tip and the count agree that nothing is
        // unread.
        newMsgCount = 0;
        if (tipController != null) {
            tipController.hide();
        }
        if (!lines.isEmpty()) {
            listView.scrollToPosition(lines.size() - 1);
        }
    }

    /** Full screen: the list stops counting and the tip goes. */
    public void hideMessages() {
        newMsgCount = 0;
    }

    private boolean isAtBottom() {
        // The list counts as at its end when there are no lines, when the last visible position
        // reaches the last line (for example position 9 of 10 lines), or when nothing is laid out
        // yet.
        return lines.isEmpty() || layoutManager.findLastVisibleItemPosition() >= lines.size() - 1
                || layoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    private void addMessages(List<GroupChatMsg> messages) {
        for (GroupChatMsg msg : messages) {
            // A message without a nickname shows only its text; otherwise it reads like "nick:
            // hi".
            lines.add(TextUtils.isEmpty(msg.nickName) ? msg.text : msg.nickName + ": " + msg.text);
        }
        // The whole list is rebound, since one batch may add several lines.
        adapter.notifyDataSetChanged();
    }

    private void addLine(String text) {
        lines.add(text);
        // A single line is announced as one insertion at the end.
        adapter.notifyItemInserted(lines.size() - 1);
    }

    private class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            textView.setPadding(24, 8, 24, 8);
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(lines.get(position));
        }

        @Override
        public int getItemCount() {
            return lines.size();
        }
    }
}
