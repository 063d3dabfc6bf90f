/*
 * Builds a PageSpeechSettingItem from a page-speech-setting element. create reads the page-number,
 * removed and modified attributes, and the element's text is accumulated as the value. Conversion
 * through ParserValues happens in build.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageSpeechSettingItem;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class PageSpeechSettingTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "page-speech-setting";
    private final static String TAG_ELEMENT_PAGE_NUMBER = "page-number";
    private final static String TAG_ELEMENT_REMOVED = "removed";
    private final static String TAG_ELEMENT_MODIFIED = "modified";
    private String mPageNumber;
    private String mRemoved;
    private String mModified;

    /**
     * Starts empty, so an element without text reaches cleanString as an empty string.
     */
    private String mValue = "";          // [cdata]


    private PageSpeechSettingTagBuilder(BuilderDelegate delegate) {
        super(ELEMENT_NAME, delegate);
    }

    public static PageSpeechSettingTagBuilder create(Attributes attributes, BuilderDelegate delegate) {
        PageSpeechSettingTagBuilder pageSpeechSetting = new PageSpeechSettingTagBuilder(delegate);
        pageSpeechSetting.mPageNumber = attributes.getValue(TAG_ELEMENT_PAGE_NUMBER);
        // removed is kept as raw text and only interpreted by cleanBool during build.
        pageSpeechSetting.mRemoved = attributes.getValue(TAG_ELEMENT_REMOVED);
        pageSpeechSetting.mModified = attributes.getValue(TAG_ELEMENT_MODIFIED);
        return pageSpeechSetting;
    }

    @Override
    public SynchronizationItem build() {
        return buildPageSpeechSetting();
    }


    @Override
    public void characters(char[] ch, int start, int length) {
        super.characters(ch, start, length);
        mValue += new String(ch, start, length);
    }

    public PageSpeechSettingItem buildPageSpeechSetting() {
        return new PageSpeechSettingItem(
                ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanBool(mRemoved),
                ParserValues.cleanString(mValue),
                ParserValues.cleanDate(mModified)
        );
    }

}
