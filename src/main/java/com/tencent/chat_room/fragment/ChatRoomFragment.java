/*
 * Hosts the chat-room message screen. It builds the message list, the new-message tip and the
 * input panel, and mirrors the room state that slices looked up through ChatRoomActivity report.
 * Room callbacks from the ChatRoomManager singleton arrive through chatListener, which shows a
 * welcome line and re-reads room info on the main executor. A layout-change listener treats large
 * jumps in the root view's bottom edge as the keyboard opening or closing, and toggles the
 * word-bullet suggestions to match. showRoom and hideRoom switch between the portrait layout and a
 * full-screen mode in which messages, tip and input are hidden.
 */
package com.tencent.chat_room.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CollectionUtils;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.chat_room.R;
import com.tencent.chat_room.activity.ChatRoomActivity;
import com.tencent.chat.bean.GroupChatMsg;
import com.tencent.chat_room.bean.MsgIconsBean;
import com.tencent.chat_room.event.ChatRoomEvent;
import com.tencent.chat_room.manager.ChatRoomManager;
import com.tencent.chat_room.proto.ChatRoomRsp;
import com.tencent.chat_room.proto.WordBulletWrapperBean;
import com.tencent.chat_room.slices.BannerSlice;
import com.tencent.chat_room.slices.SurpriseSlice;
import com.tencent.chat_room.slices.RoomStateSlice;
import com.tencent.chat_room.slices.MsgIconSlice;
import com.tencent.chat_room.slices.RateBarrageSlice;
import com.tencent.chat_room.slices.TaskEntrySlice;
import com.tencent.chat_room.ui.ChatInputController;
import com.tencent.chat_room.ui.ChatMgsIconDialog;
import com.tencent.chat_room.ui.ChatRoomView;
import com.tencent.chat_room.ui.NewMsgTipController;
import com.tencent.common.log.Logger2;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.mlol.thread.ThreadManager;
import com.tencent.qt.qtl.rn.event.RnEvent;
import com.tencent.wgx.utils.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteInfo("valpage://chat_room_message")
public class ChatRoomFragment extends FragmentEx implements View.OnLayoutChangeListener {
    /**
     * Fixed at a third of the display height in onCreate; a bottom-edge jump larger than this is
     * read as the keyboard opening or closing.
     */
    private int keyboardThreshold;
    private int screenHeight;
    /**
     * Latest room info, read by buildWelcomeText; only setRoomInfo replaces it, and only while the
     * view exists.
     */
    private ChatRoomRsp roomInfo;
    private ChatRoomView chatRoomView;
    private String matchName;
    private String chatId;
    private NewMsgTipController tipController;
    private ChatInputController chatInputController;
    private LinearLayout msgInputContainer;
    /**
     * Most recent icon dialog, kept so the RnEvent handler can dismiss it; a new one replaces it
     * on each icon tap.
     */
    private ChatMgsIconDialog iconDialog;
    /**
     * Set by showRoom through markPaused and cleared by hideRoom and onStop through markResumed.
     */
    private boolean paused;
    private FrameLayout stateContainer;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dismissRankManagerView(RnEvent event) {
        if ("dismissRankManagerView".equals(event.action) && iconDialog != null) {
            iconDialog.dismiss();
        }
    }

    private View msgContainer;
    /**
     * Starts from the is_full_screen argument, is then toggled by showRoom and hideRoom, and makes
     * refreshTipView keep the tip hidden.
     */
    private boolean fullScreen;
    /**
     * Tapping the state text asks the room-state slice to re-enter the room; if the activity has
     * no such slice, the tap does nothing.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RoomStateSlice self = ChatRoomActivity.getSlice(getContext(), RoomStateSlice.class);
            if (self == null) {
                return;
            }
            self.retryEnterRoom();

        }
    };
    /**
     * Each callback returns early once the fragment is destroyed, so no view is touched
     * afterwards.
     */
    private ChatRoomManager.OnChatListener chatListener = new ChatRoomManager.OnChatListener() {
        @Override
        public void onEnterRoomSuccess() {
            Logger2.d("Chat_Room", "----直播室-mOnChatListener--onEnterRoomSuccess----mMatchInfo=" + roomInfo);
            if (isDestroyed()) {
                return;
            }
            RoomStateSlice delegate = ChatRoomActivity.getSlice(getContext(), RoomStateSlice.class);
            // The welcome text uses roomInfo as it stands before the refresh below, and falls back
            // to matchName when no title is known yet.
            chatRoomView.showWelcome(buildWelcomeText());
            if (delegate != null) {
                chatRoomView.showEnterNotice(delegate.getEnterNotice());
            }

            // Queued on the main executor, so roomInfo changes only after this callback has
            // returned.
            refreshRoomInfoAsync();
        }

        @Override
        public void onMessagesReceived(List<GroupChatMsg> list) {
            if (isDestroyed()) {
                return;
            }
            // The received list is not read here; new messages only trigger a room-info refresh.
            refreshRoomInfoAsync();
        }

        @Override
        public void onRoomEvent() {
            if (isDestroyed()) {
                return;
            }
            postEnterEvent();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Height of the default display in pixels; for example, 1920 makes keyboardThreshold 640.
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        keyboardThreshold = screenHeight / 3;
        // Arguments must be set, because the next line reads them without a null check.
        Bundle bundle = getArguments();
        matchName = bundle.getString("match_name");
        fullScreen = bundle.getBoolean("is_full_screen");
        chatId = getParam("chatId", "");
        // Paired with unregister in onDestroy, so the @Subscribe handler can receive events for
        // the whole fragment lifetime.
        EventCenter.getInstance().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chatroom, container, false);
        // Must run first, because initChatRoom uses chatRoomView and msgInputContainer, which
        // bindViews assigns.
        bindViews(root);
        initChatRoom();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //banner
        ViewGroup chatRoomBanner = view.findViewById(R.id.chat_room_banner_container);
        // Slices are optional; without a banner or barrage slice, its container is left unused.
        BannerSlice bannerSlice = ChatRoomActivity.getSlice(getActivity(), BannerSlice.class);
        if (bannerSlice != null) {
            bannerSlice.setBannerContainer(chatRoomBanner);
        }
        //顶部动画
        ViewGroup up = view.findViewById(R.id.chat_room_top_anim_barrage_container);
        RateBarrageSlice rateBarrageSlice = ChatRoomActivity.getSlice(getActivity(), RateBarrageSlice.class);
        if (rateBarrageSlice != null) {
            rateBarrageSlice.bindContainer(up);
        }

        // Added here and removed in onDestroyView, so the manager's callbacks are registered only
        // while the view exists.
        ChatRoomManager.getInstance().addChatListener(chatListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Feeds onLayoutChange for keyboard detection; it is added again on every resume.
        this.getView().addOnLayoutChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        markResumed();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ChatRoomManager.getInstance().removeChatListener(chatListener);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (chatInputController != null) {
            // Releases the controller created in initInputPanel; it is still null if no view was
            // ever created.
            chatInputController.release();
        }
        EventCenter.getInstance().unregister(this);
    }

    /**
     * 方法描述：设置比赛信息
     */
    public void setRoomInfo(ChatRoomRsp roomInfo) {
        // A null argument, or a call while no view exists, keeps the previous room info.
        if (roomInfo != null && getView() != null) {
            this.roomInfo = roomInfo;
        }
    }

    /**
     * 方法描述：竖屏显示
     */
    public void showRoom() {
        // Leaves full screen: the tip is re-evaluated for portrait mode and the message list and
        // input panel are shown again; without a view, nothing happens.
        if (getView() == null) {
            return;
        }
        markPaused();
        fullScreen = false;
        refreshTipView();
        msgInputContainer.setVisibility(View.VISIBLE);
        msgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 方法描述：全屏显示
     */
    public void hideRoom() {
        // Enters full screen: the tip, message list and input container are hidden, the chat view
        // hides its messages and any open input is dismissed; without a view, nothing happens.
        if (getView() == null) {
            return;
        }
        if (tipController != null) {
            tipController.hide();
        }
        fullScreen = true;
        markResumed();
        msgInputContainer.setVisibility(View.GONE);
        msgContainer.setVisibility(View.GONE);
        chatRoomView.hideMessages();
        clearInput();
    }

    public void postEnterEvent() {
        // Posted on the default EventBus rather than EventCenter, once for each room event the
        // manager reports.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatRoomEvent(2));
    }

    public boolean isInputShowing() {
        return chatInputController != null && chatInputController.isShowing();
    }

    private void refreshRoomInfo() {
        setRoomInfo(ChatRoomManager.getInstance().getRoomInfo());
    }

    public void refreshRoomInfoAsync() {
        // Hops to the main executor before reading the manager's room info, so the update runs
        // there whatever thread the caller is on.
        ThreadManager.getInstance().getMainExecutor().execute(() -> refreshRoomInfo());
    }

    private void bindViews(View root) {
        if (root == null) {
            return;
        }
        msgContainer = root.findViewById(R.id.msg_container);
        msgInputContainer = root.findViewById(R.id.msg_input_container);
        stateContainer = root.findViewById(R.id.chat_room_state_container);
        chatRoomView = new ChatRoomView(getActivity(), root);
        // Tapping the tip jumps to the newest message and closes the input panel if one exists.
        tipController = new NewMsgTipController(root.findViewById(R.id.newmsg_tip), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chatRoomView.scrollToBottom();
                if (chatInputController != null) {
                    chatInputController.dismissInput();
                }
            }
        });
        // The chat view drives the tip through this controller from here on.
        chatRoomView.setNewMsgTip(tipController);
    }

    private void triggerSliceUpdate() {
        // Only a ChatRoomActivity host provides slices; any other host skips the icon refresh.
        if (getActivity() != null && getActivity() instanceof ChatRoomActivity) {
            MsgIconSlice msgIconSlice = ((ChatRoomActivity) getActivity()).getSlice(MsgIconSlice.class);
            if (msgIconSlice != null) {
                msgIconSlice.refreshIcons();
            }
        }
    }

    private void initChatRoom() {
        // Must come before setInputController, which needs the controller created here.
        initInputPanel();
        chatRoomView.setInputController(chatInputController);

        RoomStateSlice self = ChatRoomActivity.getSlice(getContext(), RoomStateSlice.class);
        if (self != null) {
            // Observed with the view lifecycle owner, so updates stop when the view is destroyed
            // and a fresh observer is added on the next onCreateView.
            self.getRoomState().observe(getViewLifecycleOwner(), this::onRoomStateChanged);
        }

        Logger2.d("Chat_Room", "-----initEnterTips--正在进入聊天室");
        org.greenrobot.eventbus.EventBus.getDefault().post(new ChatRoomEvent(3));
        // Starts from an empty list, which also sets the tip state for a room with no messages
        // yet.
        onMessagesLoaded(new ArrayList<>());
        triggerSliceUpdate();
    }

    private void onRoomStateChanged(Integer state) {
        // Null states from the LiveData are ignored.
        if (state != null) {
            renderRoomState(state);
        }
    }

    public void updateBullets(WordBulletWrapperBean wordBullet, String chatId) {
        // Null bullets leave the controller unchanged; otherwise the recommended list is handed
        // over together with chatId.
        if (wordBullet == null) {
            return;
        }
        if (chatInputController != null) {
            chatInputController.setBullets(wordBullet.getReclist(), chatId);
        }
    }

    private void initInputPanel() {
        chatInputController = new ChatInputController(getActivity());
        chatInputController.setHint("我也说点什么");
        chatInputController.setOnSendMsgListener(new ChatInputController.OnSendMsgListener() {
            @Override
            public void onSendMsgResult(int result, String errMsg, String cId) {
                if (isDestroyed()) {
                    return;
                }
                // A non-empty error message is logged even when the send succeeded.
                if (!TextUtils.isEmpty(errMsg)) {
                    Logger2.i(TAG, "onSendMsgResult errMsg:" + errMsg + " result:" + result);
                }
                // Zero means success. Any other code shows the error message, or the default
                // failure text when it is empty, and lets the controller react to the failure with
                // matchName.
                if (result != 0) {
                    Logger2.e(TAG, "onSendMsgResult print result:" + result + " errMsg:" + errMsg);
                    String tips = TextUtils.isEmpty(errMsg) ? "发送失败" : errMsg;
                    // Both the toast and the controller update are posted to the main executor.
                    ThreadManager.getInstance().getMainExecutor().execute(() -> showSendError(tips));

                } else {
                    TaskEntrySlice taskEntrySlice = ChatRoomActivity.getSlice(ChatRoomFragment.this.getContext(), TaskEntrySlice.class);
                    if (taskEntrySlice != null) {
                        // On success, the slice receives the sent message's id so it can report
                        // the barrage if needed.
                        taskEntrySlice.reportBarrageIfNeed(cId);
                    }
                }
            }

            private void showSendError(String errMsg) {
                ToastUtil.show(R.drawable.notice, errMsg, false);
                chatInputController.onSendFailed(matchName);
            }
        });
        // msgInputContainer must already be bound; this runs inside onCreateView after bindViews.
        chatInputController.attachTo(msgInputContainer);
        chatInputController.setOnIconClickListener(new ChatInputController.OnIconClickListener() {
            @Override
            public void onIconClick() {
                showMsgIconDialog();
            }
        });
    }

    private void showMsgIconDialog() {
        // Without an attached activity, the icon tap is ignored.
        if (getActivity() != null) {
            iconDialog = new ChatMgsIconDialog();
            iconDialog.show(getActivity().getSupportFragmentManager(), "showMsgIconDialog");
        }
    }


    public void clearInput() {
        if (chatInputController != null) {
            chatInputController.dismissInput();
        }
    }

    private void onMessagesLoaded(List<GroupChatMsg> mg) {

        chatRoomView.setMessages(mg, false);
        refreshTipView();
    }

    private void refreshTipView() {
        // In full screen the tip stays hidden; otherwise its state follows the chat view's
        // new-message state.
        if (fullScreen) {
            tipController.hide();
        } else {
            tipController.update(chatRoomView.getNewMsgState());
        }
    }

    private String buildWelcomeText() {
        // Priority is the room title, then matchName, then a generic line; for example, with
        // roomInfo null and matchName "A vs B", the result is "欢迎进入A vs B直播间".
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.getTitle())) {
            return "欢迎进入" + roomInfo.getTitle() + "直播间";
        } else if (TextUtils.isEmpty(matchName)) {
            return "欢迎进入直播间";
        } else {
            return "欢迎进入" + matchName + "直播间";
        }
    }

    private void markPaused() {
        paused = true;
    }

    private void markResumed() {
        if (paused) {
            paused = false;
        }
    }

    public void onMsgIconsChanged(boolean success, MsgIconsBean msgIconsBean) {
        // Forwarded only when the input panel exists; success and bean are passed through
        // unchanged.
        if (chatInputController != null) {
            chatInputController.updateMsgIcons(success, msgIconsBean);
        }
    }


    /**
     * Needs the bound stateContainer. Code 3 shows a tappable failure text, codes 0 and 1 show the
     * entering text with the spinner, and any other code hides the state bar.
     */
    private void renderRoomState(int state) {
        Logger2.i(TAG, "renderRoomState state:" + state);
        TextView error = stateContainer.findViewById(R.id.enter_error);
        View entering = stateContainer.findViewById(R.id.entering);
        switch (state) {
            case 3:
                error.setText("聊天室连接失败，点击重试");
                error.setTextColor(stateContainer.getContext().getResources().getColor(R.color.chat_room_enter_retry));
                error.setOnClickListener(retryClickListener);
                entering.setVisibility(View.GONE);
                stateContainer.setVisibility(View.VISIBLE);
                break;
            case 0:
            case 1:
                error.setText("正在进入聊天室");
                error.setTextColor(stateContainer.getContext().getResources().getColor(R.color.chat_room_enter_retry));
                // The retry listener is set in both visible states, so tapping while entering also
                // retries.
                error.setOnClickListener(retryClickListener);
                entering.setVisibility(View.VISIBLE);
                stateContainer.setVisibility(View.VISIBLE);
                break;
            default:
                stateContainer.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 方法描述：监听布局高度变化，判断键盘弹出或收起。
     * 原理：
     * old或new为0时不做处理
     * old不为0， new不为0， 往上缩小的大小 大于屏幕高度的1/3，则认为弹出键盘
     * old不为0， new不为0， 往下增大的大小 大于屏幕高度的1/3，则认为收起键盘
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldL, int oldT, int oldR, int oldB) {
        // The bottom edge rose past the threshold. With threshold 640, oldB 1920 and bottom 1100
        // differ by 820, so the keyboard counts as shown. Zero values, as on a first layout, are
        // skipped.
        if (oldB != 0 && bottom != 0 && oldB - bottom > keyboardThreshold) {
            Logger2.d("Chat_Room", "--------onLayoutChangeet---2- mChatInputController.onKeyboardHide()-显示");
            if (getActivity() != null && getActivity() instanceof ChatRoomActivity) {
                Logger2.i(TAG, "updateTask KeyboardVisible :" + true);
                ((ChatRoomActivity) getActivity()).getKeyboardVisible().postValue(true);
                SurpriseSlice surpriseSlice = ((ChatRoomActivity) getActivity()).getSlice(SurpriseSlice.class);
                WordBulletWrapperBean wordBullet = null;
                if (surpriseSlice != null) {
                    wordBullet = surpriseSlice.getWordBullet();
                }
                // Called even when there is no slice or bullet data; updateBullets ignores null.
                updateBullets(wordBullet, chatId);

                // The bullet panel opens only when the recommended list is non-empty; its height
                // is set to keyboardThreshold, not to the measured shift.
                if (chatInputController != null && wordBullet != null && CollectionUtils.isNotEmpty(wordBullet.getReclist())) {
                    chatInputController.setKeyboardHeight(keyboardThreshold);
                    chatInputController.setBulletVisible(true);
                }
            }
        } else if (oldB != 0 && bottom != 0 && bottom - oldB > keyboardThreshold) {
            Logger2.d("Chat_Room", "--------onLayoutChangeet---2- mChatInputController.onKeyboardHide()-隐藏");
            ChatRoomActivity activity = (ChatRoomActivity) getActivity();
            if (activity != null) {
                Logger2.i(TAG, "updateTask KeyboardVisible :" + false);
                activity.getKeyboardVisible().postValue(false);
            }
            // Runs even without an activity, so the input panel always collapses and hides its
            // bullets.
            resetInputPanel();
        }

    }

    private void resetInputPanel() {
        if (chatInputController != null) {
            chatInputController.onKeyboardHide();
            chatInputController.setBulletVisible(false);
        }
    }

}
