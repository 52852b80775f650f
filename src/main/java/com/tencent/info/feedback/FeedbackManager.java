package com.tencent.info.feedback;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.JsonObject;
import com.tencent.container.protocol.BaseProtocol;
import com.tencent.container.protocol.Protocol;

/**
 * The user's negative feedback on feeds: documents not wanted, authors blocked, posts deleted.
 * Each one is published on getFeedbackData, so the feed lists drop what it names; dislikes are
 * also sent to the backend.
 */
public class FeedbackManager {

    /** One feedback the lists apply: the kind and the id (document, topic or author) it names. */
    public static class Feedback {
        public static final int UNINTERESTED_DOC = 1;
        public static final int BLOCKED_AUTHOR = 2;
        public static final int DELETED_TOPIC = 3;

        public final int type;
        public final String id;

        public Feedback(int type, String id) {
            this.type = type;
            this.id = id;
        }
    }

    @Protocol(path = "/go/feedback/dislike")
    static class DislikeProtocol extends BaseProtocol<Integer> {
        private final String feedbackId;
        private final String authorUuid;

        DislikeProtocol(String feedbackId, String authorUuid) {
            this.feedbackId = feedbackId;
            this.authorUuid = authorUuid;
        }

        @Override
        protected String getProtocolBody() {
            JsonObject body = new JsonObject();
            body.addProperty("feedback_id", feedbackId);
            if (authorUuid != null) {
                body.addProperty("author_uuid", authorUuid);
            }
            return body.toString();
        }
    }

    private static final FeedbackManager INSTANCE = new FeedbackManager();
    private final MutableLiveData<Feedback> feedbackData = new MutableLiveData<>();

    public static FeedbackManager getInstance() {
        return INSTANCE;
    }

    public LiveData<Feedback> getFeedbackData() {
        return feedbackData;
    }

    public void addUninterestedDoc(String docId) {
        publish(Feedback.UNINTERESTED_DOC, docId);
    }

    public void markUninterested(String id) {
        publish(Feedback.UNINTERESTED_DOC, id);
    }

    public void addBlockedAuthor(String uuid) {
        publish(Feedback.BLOCKED_AUTHOR, uuid);
    }

    public void onTopicDeleted(String topicId) {
        publish(Feedback.DELETED_TOPIC, topicId);
    }

    /** A post the user reported: the lists no longer show it. */
    public void onTopicReported(String topicId) {
        publish(Feedback.UNINTERESTED_DOC, topicId);
    }

    /** The id the backend takes feedback on a document under: the document's own id. */
    public String getFeedbackId(String docId) {
        return docId;
    }

    public void dislikeContent(String feedbackId) {
        addUninterestedDoc(feedbackId);
        new DislikeProtocol(feedbackId, null).post(null);
    }

    public void dislikeAuthor(String authorUuid, String feedbackId, BaseProtocol.ProtocolCallback<Integer> callback) {
        addBlockedAuthor(authorUuid);
        new DislikeProtocol(feedbackId, authorUuid).post(callback);
    }

    private void publish(int type, String id) {
        if (!TextUtils.isEmpty(id)) {
            feedbackData.postValue(new Feedback(type, id));
        }
    }
}
