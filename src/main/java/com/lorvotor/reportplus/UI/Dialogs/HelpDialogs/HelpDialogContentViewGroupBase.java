/*
 * Lays out help dialog content as a vertical stack of topics, each made of an optional title,
 * optional body text and optional image taken from resource IDs. Subclass constructors call the
 * addTopic methods, which build a HelpTopic whose views are created right away; only topics
 * already in the list at measure time are laid out. onMeasure asks renderTopics for the total
 * stack height at the available width and fixes the view's height to it. renderTopics passes each
 * child's position and size to measureView and hands images to renderImage. The header text ID is
 * the resource given to the constructor.
 */
package com.lorvotor.reportplus.UI.Dialogs.HelpDialogs;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotor.reportplus.UI.Dialogs.DialogManager.DialogContentViewGroupBase;
import com.lorvotor.reportplus.UI.Utils.StyleSettingsHelper;

import java.util.ArrayList;

public class HelpDialogContentViewGroupBase extends DialogContentViewGroupBase {
    /**
     * String resource ID returned as the header text; it is set once by the constructor.
     */
    int _title;

    /**
     * Topics in display order; renderTopics stacks them top to bottom in this order.
     */
    ArrayList<HelpTopic> _topics = new ArrayList<HelpTopic>();

    public HelpDialogContentViewGroupBase(Context context, int resource) {
        super(context);

        _title = resource;
    }

    protected int getHeaderTextID() {
        return _title;
    }

    public void addTopic(int titleResource, int topicResource) {
        HelpTopic helpTopic = new HelpTopic(titleResource, topicResource);
        _topics.add(helpTopic);
    }

    /**
     * Adds an image-only topic: zero title and content IDs mean no text views are built, and the
     * image is flagged as above the (empty) text.
     */
    public void addTopicImage(int imageResource) {
        HelpTopic helpTopic = new HelpTopic(0, 0, imageResource, true);
        _topics.add(helpTopic);
    }

    public void addTopic(int titleResource, int topicResource, int imageResource, boolean showImageAboveTopic) {
        HelpTopic helpTopic = new HelpTopic(titleResource, topicResource, imageResource, showImageAboveTopic);
        _topics.add(helpTopic);
    }

    /**
     * Height is computed, not taken from heightMeasureSpec: the content height at this width
     * becomes an EXACTLY spec, so the dialog is exactly as tall as its topics.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);

        int height = renderTopics(width, 0);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Returns the y just below the last topic, with the trailing topic margin removed; with no
     * topics this is yOffset minus topicMargin.
     */
    public int renderTopics(int width, int yOffset) {
        int sectionYOffset = yOffset;
        final int horizontalPadding = (int) (20 * StyleSettingsHelper.helper.density);
        final int verticalMargin = (int) (5 * StyleSettingsHelper.helper.density);
        final int topicMargin = (int) (15 * StyleSettingsHelper.helper.density);
        final int imageMargin = (int) (20 * StyleSettingsHelper.helper.density);
        // Text spans the width minus 20dp on each side; at density 2 and width 800 that is 800 -
        // 80 = 720 pixels.
        int widthToUse = width - horizontalPadding * 2;

        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthToUse, MeasureSpec.EXACTLY);
        // UNSPECIFIED height lets each TextView report the full height of its wrapped text.
        int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        for (HelpTopic helpTopic : _topics) {
            // Images flagged as above sit before the title, followed by an imageMargin gap.
            if (helpTopic.imageView != null && helpTopic.showImageAboveTopic)
                sectionYOffset = renderImage(width, sectionYOffset, helpTopic) + imageMargin;
            if (helpTopic.title != null) {
                helpTopic.title.measure(widthMeasureSpec, heightMeasureSpec);
                measureView(helpTopic.title, horizontalPadding, sectionYOffset, widthToUse, helpTopic.title.getMeasuredHeight());
                sectionYOffset += helpTopic.title.getMeasuredHeight() + verticalMargin;
            }
            if (helpTopic.content != null) {
                helpTopic.content.measure(widthMeasureSpec, heightMeasureSpec);
                measureView(helpTopic.content, horizontalPadding, sectionYOffset, widthToUse, helpTopic.content.getMeasuredHeight());
                sectionYOffset += helpTopic.content.getMeasuredHeight() + verticalMargin;
            }
            // Images below the text get the imageMargin gap before them, not after, so the gap
            // always sits between image and text.
            if (helpTopic.imageView != null && !helpTopic.showImageAboveTopic)
                sectionYOffset = renderImage(width, sectionYOffset + imageMargin, helpTopic);
            sectionYOffset += topicMargin;
        }

        return sectionYOffset - topicMargin;
    }

    /**
     * Scales the image to half the available width, keeps its aspect ratio and centres it
     * horizontally. For width 800 and a 300x200 drawable: scaled width 400, ratio 0.667, height
     * 266, x = 400 - 200 = 200; the method returns yOffset + 266.
     */
    public int renderImage(int width, int yOffset, HelpTopic helpTopic) {
        int imageHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Both specs are UNSPECIFIED so the measured size is the drawable's natural size, used
        // only for its ratio.
        int imageWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        helpTopic.imageView.measure(imageWidthMeasureSpec, imageHeightMeasureSpec);
        int imageHeight = helpTopic.imageView.getMeasuredHeight();
        int imageWidth = helpTopic.imageView.getMeasuredWidth();
        int imageScaledWidth = (int) (1 * width * 0.5f);
        float imageRatio = (float) imageHeight / (float) imageWidth;
        int imageScaledHeight = (int) (imageRatio * imageScaledWidth);
        measureView(helpTopic.imageView, width / 2 - imageScaledWidth / 2, yOffset, imageScaledWidth, imageScaledHeight);
        return yOffset + imageScaledHeight;
    }

    /**
     * Inner class so it can reach the enclosing group's context, addView and text view factories;
     * a zero resource ID leaves the matching field null, which renderTopics skips.
     */
    public class HelpTopic {
        public TextView title;
        public TextView content;
        public ImageView imageView;
        public boolean showImageAboveTopic;

        public HelpTopic(int title, int content) {
            this(title, content, 0, false);
        }

        public HelpTopic(int title, int content, int imageResource, boolean showImageAboveTopic) {
            if (title != 0)
                this.title = createGroupingTextView(title);
            if (content != 0)
                this.content = createMessageTextView(content);
            if (imageResource != 0) {
                imageView = new ImageView(getContext());
                imageView.setImageResource(imageResource);
                // Only the image view is added here; the two TextViews come from the base class
                // helpers.
                addView(imageView);
            }
            this.showImageAboveTopic = showImageAboveTopic;
        }
    }
}
