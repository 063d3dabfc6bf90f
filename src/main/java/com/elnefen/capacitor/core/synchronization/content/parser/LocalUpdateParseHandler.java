/*
 * SAX handler that reads a synchronization document course by course and turns item elements into
 * SynchronizationItems through per-tag builders. The root and course tags are handled here. Any
 * other start tag seen with no active builder asks SynchronizationTagBuilderFactory for a builder,
 * which then receives all following events until one of its delegate callbacks clears it. Results
 * go out through a ResultDelegate as onCourseStart, then onItemFind per built item, then
 * onCourseEnd. Set the delegate before parsing, or events reach a no-op delegate and are dropped.
 */
package com.elnefen.capacitor.core.synchronization.content.parser;

import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.synchronization.content.LocalUpdateContext;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.tags.SynchronizationTagBuilder;
import com.elnefen.capacitor.core.synchronization.content.tags.SynchronizationTagBuilderFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class LocalUpdateParseHandler extends DefaultHandler {

    private final DatabaseConnector mConnector;
    private final LocalUpdateContext mContext;

    private boolean mOnSynchronizationTag = false;
    private String mCurrentCourseGuid = null;
    /**
     * Non-null while an item element is being read; its presence routes every SAX event to the
     * builder instead of this handler.
     */
    private SynchronizationTagBuilder mItemHandler = null;

    public LocalUpdateParseHandler(DatabaseConnector connector, LocalUpdateContext context) {
        mConnector = connector;
        mContext = context;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(namespaceURI, localName, qName, attributes);

        // While a builder is active, nested start tags belong to its item, even ones named course
        // or synchronization.
        if (mItemHandler != null) {
            mItemHandler.startElement(namespaceURI, localName, qName, attributes);
            return;
        }

        // Root tag
        if (qName.equalsIgnoreCase("synchronization")) {
            mOnSynchronizationTag = true;
            return;
        }

        // Course tag
        if (qName.equalsIgnoreCase("course") && mCurrentCourseGuid == null) {
            String courseGuid = attributes.getValue("course-id");

            if (courseGuid == null) {
                throw new SAXException("Missing course guid in the manifest");
            }

            mCurrentCourseGuid = courseGuid;

            mResultDelegate.onCourseStart(mCurrentCourseGuid);
            return;
        }

        // The factory receives this element's name and attributes directly, so the builder only
        // sees the events after this start tag.
        mItemHandler = SynchronizationTagBuilderFactory.createTagBuilder(qName, attributes, new SynchronizationTagBuilder.BuilderDelegate() {
            @Override
            public void onParserError(Exception e) {
                mItemHandler = null;
            }

            @Override
            public void onFinishedItem() {
                if (mItemHandler == null) {
                    return;
                }

                // The builder is cleared after building so the next start tag is handled here
                // again. A null build result is skipped rather than reported.
                SynchronizationItem parsedItem = mItemHandler.build();

                if (parsedItem != null) {
                    mResultDelegate.onItemFind(parsedItem);
                }

                mItemHandler = null;
            }
        });
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);

        if (mItemHandler != null) {
            mItemHandler.endElement(namespaceURI, localName, qName);
            return;
        }

        if (qName.equalsIgnoreCase("synchronization")) {
            mOnSynchronizationTag = false;
            return;
        }

        // Reached only with no active builder, so a course end tag inside an item is forwarded to
        // the builder instead of closing the course.
        if (qName.equalsIgnoreCase("course")) {
            mCurrentCourseGuid = null;
            mResultDelegate.onCourseEnd();
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);

        if (mItemHandler != null) {
            mItemHandler.characters(ch, start, length);
        }
    }

    /**
     * No-op fallback so callbacks never need a null check.
     */
    private static ResultDelegate IDLE_RESULT_DELEGATE = new ResultDelegate() {
        @Override
        public void onCourseStart(String courseGuid) {

        }

        @Override
        public void onItemFind(SynchronizationItem item) {

        }

        @Override
        public void onCourseEnd() {

        }
    };

    private ResultDelegate mResultDelegate = IDLE_RESULT_DELEGATE;
    public void setResultDelegate(ResultDelegate delegate) {
        mResultDelegate = delegate != null ? delegate : IDLE_RESULT_DELEGATE;
    }

    public interface ResultDelegate {
        void onCourseStart(String courseGuid);
        void onItemFind(SynchronizationItem item);
        void onCourseEnd();
    }

}
