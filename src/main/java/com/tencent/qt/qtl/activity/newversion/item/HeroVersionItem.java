/*
 * Binds one hero row of the version-change list: hero head, names, descriptions, an optional tag
 * strip, up to six skill blocks with up to five removal notes each, and an optional player
 * comment. A hidden extra section follows the expanded flag. Tapping the basic-info area flips the
 * flag and publishes an event asking the adapter to rebind. On expand it also asks the list to
 * scroll to this row. bindSkillsAndComment resets every candidate block's bottom margin to zero,
 * then gives a margin only to the last visible block above the extra section.
 */
package com.tencent.qt.qtl.activity.newversion.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.kit.imageloader.ImageLoader3;
import com.tencent.lego.adapter.core.LegoViewHolder;
import com.tencent.lol.info.version.R;
import com.tencent.qt.qtl.activity.newversion.bean.HeroVersionBean;
import com.tencent.qt.qtl.activity.newversion.pojo.HeroSkillItemData;
import com.tencent.qt.qtl.activity.newversion.pojo.HeroVersionItemData;
import com.tencent.wgx.utils.click.SafeClickListener;

import java.util.List;

public class HeroVersionItem extends BaseVersionItem<HeroVersionBean> {
    /**
     * Expand state lives on the item rather than the view holder, so it survives rebinding. It
     * drives both the arrow icon and the hero_extra_view visibility.
     */
    private boolean expanded;

    /**
     * Fixed pool of six skill slots in the layout; skills past the sixth are not shown.
     */
    private static final int[] skillViewIds = new int[]{
            R.id.skill_1_view,
            R.id.skill_2_view,
            R.id.skill_3_view,
            R.id.skill_4_view,
            R.id.skill_5_view,
            R.id.skill_6_view,
    };
    /**
     * Five removal-note slots inside each skill view; notes past the fifth are dropped.
     */
    private static final int[] skillRemoveViewIds = new int[]{
            R.id.skill_remove_1_view,
            R.id.skill_remove_2_view,
            R.id.skill_remove_3_view,
            R.id.skill_remove_4_view,
            R.id.skill_remove_5_view
    };

    public HeroVersionItem(Context context, HeroVersionBean bean) {
        super(context, bean);
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_newver_hero;
    }

    @Override
    public void onBindViewHolder(LegoViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Stored after super so the expand click handler can publish the current row index.
        this.position = position;
        bindHeroInfo(holder);
        bindSkillsAndComment(holder);
    }

    private void bindHeroInfo(LegoViewHolder holder) {
        final ImageView headView = (ImageView) holder.findView(R.id.hero_head_view);
        ImageLoader3.load(context, bean.data.getHeroHeadImageUrl(), headView, R.drawable.default_lol_ex);
        headView.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSafeClick(View v) {
                bean.data.launchHeroDetailActivity(v.getContext());
            }
        });
        TextView heroTagView = (TextView) holder.findView(R.id.hero_tag_view);
        String heroTag = bean.data.getHeroTag();
        heroTagView.setVisibility(TextUtils.isEmpty(heroTag) ? View.GONE : View.VISIBLE);
        heroTagView.setText(heroTag);
        heroTagView.setVisibility(View.GONE);
        ((TextView) holder.findView(R.id.hero_nick_view)).setText(bean.data.getHeroNick());
        ((TextView) holder.findView(R.id.hero_name_view)).setText(bean.data.getHeroName());
        ((TextView) holder.findView(R.id.short_desc_view)).setText(bean.data.getShortDesc());
        ((ImageView) holder.findView(R.id.thumb_count_view)).setImageResource(expanded ? R.drawable.arrow_up_gray_24x14 : R.drawable.arrow_down_gray_24x14);
        holder.findView(R.id.hero_basic_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag changes here. The arrow and the extra section are redrawn when the
                // adapter rebinds in response to the event.
                expanded = !expanded;
                publishEvent("Event_Adapter_NotifyDataSetChanged", null);

                if (expanded) {
                    // position is read from the field at click time, so it is the index from the
                    // most recent bind.
                    publishEvent("SCROLL_TO_POSITION", position);
                }
            }
        });


        View llTagContainer = holder.findView(R.id.ll_tag_container);
        TextView tvTagDes = (TextView) holder.findView(R.id.tv_hero_des);
        ImageView ivTag = (ImageView) holder.findView(R.id.iv_hero_tag);
        // Without tag text the strip is hidden and its text is cleared, and the tag image is not
        // loaded.
        if(TextUtils.isEmpty(bean.data.getTag_des())){
            tvTagDes.setText("");
            llTagContainer.setVisibility(View.GONE);
        }else {
            llTagContainer.setVisibility(View.VISIBLE);
            tvTagDes.setText(bean.data.getTag_des());
            ImageLoader3.load(context,bean.data.getTag_url(),ivTag, R.drawable.default_lol_ex);
        }
    }

    private void bindSkillsAndComment(LegoViewHolder holder) {
        // The placeholder starts hidden with a zero margin. It only comes back when nothing else
        // ends up above the extra section.
        View aboveView = holder.findView(R.id.polo_above_placeholder_view);
        aboveView.setVisibility(View.GONE);
        ((LinearLayout.LayoutParams) aboveView.getLayoutParams()).bottomMargin = 0;

        TextView longDescView = (TextView) holder.findView(R.id.long_desc_view);
        String longDesc = bean.data.getLongDesc();
        longDescView.setVisibility(TextUtils.isEmpty(longDesc) ? View.GONE : View.VISIBLE);
        longDescView.setText(longDesc);

        ((LinearLayout.LayoutParams) longDescView.getLayoutParams()).bottomMargin = 0;
        // aboveViewOfPolo tracks the last visible block in order: placeholder, long description,
        // each shown skill, then the comment. Each later block replaces the earlier one.
        View aboveViewOfPolo = TextUtils.isEmpty(longDesc) ? aboveView : longDescView;

        List<HeroSkillItemData> skillList = ((HeroVersionItemData)bean.data).getSkillList();
        int i = 0;
        // Fills the first min(skillList.size(), 6) slots. With 2 skills, i ends at 2 and the next
        // loop hides slots 3 to 6.
        for (i=0; i<skillList.size() && i < skillViewIds.length; i++) {
            View skillView = holder.findView(skillViewIds[i]);
            aboveViewOfPolo = skillView;
            skillView.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) skillView.getLayoutParams()).bottomMargin = 0;

            bindSkill(skillList.get(i), skillView);
        }
        // Continues from where the first loop stopped, so every slot is set either visible or
        // hidden. This leaves nothing from a previously bound row.
        for (; i<skillViewIds.length; i++) {
            View skillView = holder.findView(skillViewIds[i]);
            skillView.setVisibility(View.GONE);
            ((LinearLayout.LayoutParams) skillView.getLayoutParams()).bottomMargin = 0;
        }

        final String comment = bean.data.getPlayerComment();
        TextView commentTitle = (TextView) holder.findView(R.id.player_comment_title_view);
        commentTitle.setVisibility(TextUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);
        TextView commentContent = (TextView) holder.findView(R.id.player_comment_content_view);
        commentContent.setVisibility(TextUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);
        commentContent.setText(comment);
        ((LinearLayout.LayoutParams) commentContent.getLayoutParams()).bottomMargin = 0;
        // A non-empty comment becomes the last block; otherwise the last skill, the long
        // description or the placeholder keeps that role.
        aboveViewOfPolo = TextUtils.isEmpty(comment) ? aboveViewOfPolo : commentContent;
        // Forcing visibility matters only when the placeholder was chosen. With no long
        // description, no skills and no comment, the placeholder is shown with the dimen margin.
        aboveViewOfPolo.setVisibility(View.VISIBLE);
        ((LinearLayout.LayoutParams) aboveViewOfPolo.getLayoutParams()).bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.newver_polo_container_visible_margin_top_1_in_hero);

        View extraView = holder.findView(R.id.hero_extra_view);
        // Collapsed by default, since expanded starts false.
        extraView.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void bindSkill(HeroSkillItemData skillItemData, View skillView) {
        ImageLoader3.load(context, skillItemData.getSkillIconImageUrl(),(ImageView) skillView.findViewById(R.id.skill_icon_view), R.drawable.default_lol_ex);
        TextView skillNameView = skillView.findViewById(R.id.skill_name_view);
        skillNameView.setText(skillItemData.getSkillName());
        TextView skillDescView = skillView.findViewById(R.id.skill_desc_view);
        skillDescView.setText(skillItemData.getSkillDesc());

        List<String> skillRemoveDescList = skillItemData.getSkillRemoveDescList();
        int j = 0;
        // Same fill-then-hide pattern as the skill slots, capped at five. With one note, slot 1
        // shows it and slots 2 to 5 are hidden.
        for (j=0; j<skillRemoveDescList.size() && j<skillRemoveViewIds.length; j++) {
            View skillRemoveView = skillView.findViewById(skillRemoveViewIds[j]);
            skillRemoveView.setVisibility(View.VISIBLE);
            TextView skillRemoveDescView = skillRemoveView.findViewById(R.id.skill_remove_desc_view);
            skillRemoveDescView.setText(skillRemoveDescList.get(j));
        }
        for (; j<skillRemoveViewIds.length; j++) {
            View skillRemoveView = skillView.findViewById(skillRemoveViewIds[j]);
            skillRemoveView.setVisibility(View.GONE);
        }
    }

    /**
     * Only sets the flag; the views change on the next bind.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
