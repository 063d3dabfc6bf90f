/*
 * Maps the attributes of a file element to a FileItem. create copies nine attribute strings, and
 * build converts them: page-number through cleanInt, removed through cleanBool, length through
 * cleanLong, modified through the one-argument cleanDate, and typ through
 * FileType.createFromString. The element's text is not read, so only the start tag matters.
 */
package com.elnefen.capacitor.core.synchronization.content.tags;

import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.items.file.FileItem;
import com.elnefen.capacitor.core.synchronization.content.items.file.FileType;
import com.elnefen.capacitor.core.synchronization.content.parser.ParserValues;

import org.xml.sax.Attributes;

public class FileTagBuilder extends SynchronizationTagBuilder {

    public static final String ELEMENT_NAME = "file";

    private String mPageNumber;
    private String mExtension;
    private String mMediaId;
    private String mRemoved;
    private String mType; //Typ
    private String mUrl;
    private String mHash;
    private String mLength;
    private String mModified;

    public static FileTagBuilder create(Attributes attributes, BuilderDelegate builderDelegate) {

        FileTagBuilder builder = new FileTagBuilder(builderDelegate);

        builder.mPageNumber = attributes.getValue("page-number");
        builder.mExtension = attributes.getValue("extension");
        builder.mMediaId = attributes.getValue("media-id");
        builder.mRemoved = attributes.getValue("removed");
        // The attribute is spelled typ, not type, so a start tag that carries only type leaves
        // mType null.
        builder.mType = attributes.getValue("typ");
        builder.mUrl = attributes.getValue("url");
        builder.mHash = attributes.getValue("hash");
        builder.mLength = attributes.getValue("length");
        builder.mModified = attributes.getValue("modified");

        return builder;
    }


    private FileTagBuilder(BuilderDelegate builderDelegate) {
        super(ELEMENT_NAME, builderDelegate);
    }

    @Override
    public SynchronizationItem build() {
        return buildFile();
    }

    /**
     * The argument order must match the FileItem constructor. Neighbours such as mExtension and
     * mMediaId are both strings, so swapping them would still compile.
     */
    public FileItem buildFile() {

        return new FileItem(ParserValues.cleanInt(mPageNumber),
                ParserValues.cleanString(mExtension),
                ParserValues.cleanString(mMediaId),
                ParserValues.cleanBool(mRemoved),
                FileType.createFromString(mType),
                ParserValues.cleanString(mUrl),
                ParserValues.cleanString(mHash),
                ParserValues.cleanLong(mLength),
                ParserValues.cleanDate(mModified));
    }
}
