/*
 * Inflates the header layout, inserts it as the first child of the given container and keeps a
 * reference to each of its views. The page then fills the header through the setters, with images
 * loaded by ImageLoader3 and texts set directly, and wires taps through setListeners. Beyond the
 * views, the object keeps only the last user passed to setUser. Each setter changes only its own
 * view, so setters can run again in any order after construction.
 */
package com.tencent.qtl.sns.badge;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.profile.user.entity.MedalInfo;
import com.tencent.profile.user.entity.User;
import com.tencent.qtl.sns.R;

import java.util.List;

/**
 * The profile header of the personal info page, put at the top of the page's content: background,
 * avatar with its head box, name, app number, gender, signature, authority and medals. On the
 * user's own page its rows open their editors.
 */
public class ProfileHeaderView {
    private final View root;
    private final ImageView background;
    private final ImageView head;
    private final ImageView headBox;
    private final TextView name;
    private final TextView appNum;
    private final TextView gender;
    private final TextView signature;
    private final TextView authorityDesc;
    private final LinearLayout medals;
    private User user;

    public ProfileHeaderView(ViewGroup container) {
        // attachToRoot is false so the container supplies layout params, and the view is added by
        // hand at index 0, above any content already there.
        root = LayoutInflater.from(container.getContext()).inflate(R.layout.sns8_profile_header, container, false);
        container.addView(root, 0);
        background = root.findViewById(R.id.sns8_profile_bg);
        head = root.findViewById(R.id.sns8_profile_head);
        headBox = root.findViewById(R.id.sns8_profile_head_box);
        name = root.findViewById(R.id.sns8_profile_name);
        appNum = root.findViewById(R.id.sns8_profile_app_num);
        gender = root.findViewById(R.id.sns8_profile_gender);
        signature = root.findViewById(R.id.sns8_profile_signature);
        authorityDesc = root.findViewById(R.id.sns8_profile_authority);
        medals = root.findViewById(R.id.sns8_profile_medals);
    }

    /** Only the user's own page can edit; another user's rows take no taps. */
    public void setListeners(boolean isMine, View.OnClickListener avatar, View.OnClickListener nickname,
                             View.OnClickListener genderListener, View.OnClickListener signatureListener,
                             View.OnClickListener medal, View.OnClickListener appNumListener,
                             View.OnClickListener bgEdit) {
        // The medal row gets its listener on every page, before the isMine check.
        medals.setOnClickListener(medal);
        if (!isMine) {
            return;
        }
        // The avatar editor hangs on the head box, while a tap on the head itself opens the
        // preview set in setHead.
        headBox.setOnClickListener(avatar);
        name.setOnClickListener(nickname);
        gender.setOnClickListener(genderListener);
        signature.setOnClickListener(signatureListener);
        appNum.setOnClickListener(appNumListener);
        background.setOnClickListener(bgEdit);
    }

    public void setHead(String url, View.OnClickListener previewListener) {
        ImageLoader3.load(head.getContext(), url, head);
        // The preview listener is set here and not in setListeners, so it works on any user's
        // page.
        head.setOnClickListener(previewListener);
    }

    public void setHeadBox(String url) {
        ImageLoader3.load(headBox.getContext(), url, headBox);
    }

    public void setSignature(String text) {
        signature.setText(text);
    }

    public void setAuthorityDesc(String text) {
        authorityDesc.setText(text);
        // Null or empty text hides the row, and any later non-empty text shows it again.
        authorityDesc.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setAppNum(String text) {
        appNum.setText(text);
    }

    /**
     * Gender 1 is male, 2 female and 9 hidden. The change count and the hidden flag are the
     * server's; the header shows the gender only.
     */
    public void setGender(boolean isMine, int value, int changeCount, int genderHide) {
        updateGender(value);
    }

    /**
     * 1 shows male and 2 shows female; every other value shows the hidden text, so 9 and, for
     * example, 0 both read as hidden.
     */
    public void updateGender(int value) {
        gender.setText(value == 1 ? R.string.sns8_gender_male : value == 2 ? R.string.sns8_gender_female : R.string.sns8_gender_hidden);
    }

    public void setMedals(List<MedalInfo> list) {
        // Clearing first makes a repeated call replace the icons instead of appending them; a null
        // list leaves the row empty.
        medals.removeAllViews();
        if (list == null) {
            return;
        }
        for (MedalInfo medal : list) {
            ImageView icon = new ImageView(medals.getContext());
            // Each medal gets a 24 by 24 dp icon, converted to pixels for the screen density, and
            // the icons appear in list order.
            medals.addView(icon, new LinearLayout.LayoutParams(SizeUtils.dp2px(24), SizeUtils.dp2px(24)));
            ImageLoader3.load(icon.getContext(), medal.medalUrl, icon);
        }
    }

    /** The user the header shows. */
    public void setUser(User user) {
        this.user = user;
    }

    public void setBackground(String url) {
        ImageLoader3.load(background.getContext(), url, background);
    }
}
