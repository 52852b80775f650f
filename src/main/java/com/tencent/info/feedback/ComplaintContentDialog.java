package com.tencent.info.feedback;

import android.content.Context;

import com.tencent.mlol.sns.IUGCReportService;
import com.tencent.mlol.sns.ReportDialogListener;
import com.tencent.mlol.sns.ReportParams;
import com.tencent.wegamex.service.ServiceLocator;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The complaint about a piece of content: offers the report reasons (the report service's dialog) and sends the
 * chosen one as a report on the content's author, with the content's id and title; the listener hears of a complaint
 * sent.
 */
public class ComplaintContentDialog {

    public interface OnComplaintListener {
        void onComplaint(List<String> selInfoList);
    }

    private final Context context;
    private final Map<String, String> extras = new HashMap<>();
    private String authorUuid;
    private OnComplaintListener listener;

    public ComplaintContentDialog(Context context) {
        this.context = context;
    }

    public ComplaintContentDialog setData(String title, String contentId, String authorUuid, String extra, String source) {
        this.authorUuid = authorUuid;
        extras.put("title", title);
        extras.put("content_id", contentId);
        extras.put("report_extra", extra);
        extras.put("report_source", source);
        return this;
    }

    public ComplaintContentDialog setOnComplaintListener(OnComplaintListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ReportParams params = new ReportParams(IUGCReportService.TYPE_USER, authorUuid, extras);
        ServiceLocator.getService(IUGCReportService.class).showReportDialog(context, params, new ReportDialogListener() {
            @Override
            public void onSelectReason(String reason) {
                if (listener != null) {
                    listener.onComplaint(Collections.singletonList(reason));
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
