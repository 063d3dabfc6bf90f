/*
 * Applies a downloaded course manifest to the user's local course database. resume opens a
 * connection for the online course id, applies the schema and compiles the table queries, then
 * streams the manifest file through a SAX parser. The parse handler hands each parsed item to a
 * LocalUpdateItemVisitor and counts it in a shared TransactionBuffer, which is flushed at the end
 * of the course element. The first failure at any stage stops the run and is reported to the
 * delegate, and the buffer is cleared and the connection closed whatever the outcome.
 */
package com.elnefen.capacitor.core.synchronization.content;

import android.content.Context;
import android.util.Log;

import com.elnefen.capacitor.core.database.CourseDatabaseSchema;
import com.elnefen.capacitor.core.database.connection.DatabaseConnector;
import com.elnefen.capacitor.core.database.connection.DatabaseConnectorFactory;
import com.elnefen.capacitor.core.database.transaction.TransactionBuffer;
import com.elnefen.capacitor.core.synchronization.SynchronizationContext;
import com.elnefen.capacitor.core.synchronization.content.database.LocalUpdateQueries;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItem;
import com.elnefen.capacitor.core.synchronization.content.parser.LocalUpdateParseHandler;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class LocalUpdateTask {

    /**
     * Statement count given to the TransactionBuffer; onItemFind calls increment once per applied
     * item and onCourseEnd flushes what is left.
     */
    private static final int TRANSACTION_BUFFER_STATEMENT_COUNT = 256;

    /**
     * Receives the outcome of resume: finished after the whole manifest parsed, or error with the
     * cause when a step fails; both carry the task guid and online course id.
     */
    public interface TaskDelegate {
        void onLocalUpdateFinished(String guid, int courseId);
        void onLocalUpdateError(String guid, int courseId, Exception ex);
    }

    private final LocalUpdateTaskParams mParams;
    /**
     * Null until setDelegate or resume runs; resume replaces null with a no-op delegate so later
     * calls need no null checks.
     */
    private TaskDelegate mDelegate;

    public LocalUpdateTask(LocalUpdateTaskParams params) {
        mParams = params;
    }

    /**
     * Call before resume to receive results; otherwise resume installs IdleTaskDelegate and the
     * outcome is dropped.
     */
    public void setDelegate(TaskDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Runs the whole update synchronously on the calling thread and reports through the delegate
     * instead of returning a result.
     */
    public void resume(Context context) throws RuntimeException {
        if (mDelegate == null) {
            mDelegate = new IdleTaskDelegate();
        }

        // retrieve user identifier
        Integer userId = SynchronizationContext.getInstance().getUserId();
        // Without a user id no database can be chosen; the error is reported before any connector
        // exists, so nothing needs closing.
        if (userId == null) {
            _notifyException(new IllegalArgumentException("User ID was not found in the synchronization context"));
            return;
        }

        // create database connector
        DatabaseConnector databaseConnector = DatabaseConnectorFactory.createCourseDatabaseConnection(
                userId, mParams.getOnlineCourseId());
        // create local update context
        LocalUpdateContext localUpdateContext = new LocalUpdateContext(mParams.getOnlineCourseId(),
                mParams.getOfflineCourseId(), mParams.getGuid(),
                new TransactionBuffer(databaseConnector, TRANSACTION_BUFFER_STATEMENT_COUNT));

        // From here on everything is inside the try, so the finally below clears the buffer and
        // closes the connector even when open or schema setup throws.
        try {
            databaseConnector.open(context);
            CourseDatabaseSchema.apply(databaseConnector);

            // compile queries
            LocalUpdateQueries queries = LocalUpdateQueries.compile(databaseConnector);
            LocalUpdateItemVisitor localUpdateItemVisitor = new LocalUpdateItemVisitor(queries, localUpdateContext, mParams);

            // create parser input
            BufferedInputStream inputStream = new BufferedInputStream(new FileInputStream(mParams.getManifestFile()));
            SAXParser saxParser = SAXParserFactory.newInstance().newSAXParser();
            LocalUpdateParseHandler localUpdateParseHandler = getLocalUpdateParseHandler(databaseConnector, localUpdateContext, localUpdateItemVisitor);

            // parse data
            try {
                // An IllegalStateException thrown by a callback cancels parsing; whether the
                // parser passes it through or wraps it in a SAXException, one of the two catch
                // blocks reports it and the inner finally still closes the stream.
                saxParser.parse(inputStream, localUpdateParseHandler);
                // Reached only when the parse ran to the end, which includes the final flush in
                // onCourseEnd.
                mDelegate.onLocalUpdateFinished(mParams.getGuid(), localUpdateContext.getOnlineCourseId());
            }
            catch (SAXException ex) {
                // do not attempt to repair local update, on first exception local update will be cancelled
                _notifyException(ex);
            }
            finally {
                inputStream.close();
            }
        }
        catch (ParserConfigurationException | SAXException | IOException | RuntimeException ex) {
            // Covers failures from opening the connector, schema setup, query compilation, opening
            // the manifest file, creating the parser and closing the stream.
            _notifyException(ex);
        }
        finally {
            // Rolls back what a failed update left uncommitted; after a flush there is nothing.
            localUpdateContext.getTransactionBuffer().clear();
            // The buffer was built on this connector, so it is cleared before the connection
            // closes.
            databaseConnector.close();
        }
    }

    /**
     * Wires the parser callbacks to the shared context and visitor; the visitor records item
     * errors rather than throwing, so onItemFind turns them into an exception.
     */
    private static LocalUpdateParseHandler getLocalUpdateParseHandler(DatabaseConnector databaseConnector, LocalUpdateContext localUpdateContext, LocalUpdateItemVisitor localUpdateItemVisitor) {
        // create parse handler for synchronization items
        LocalUpdateParseHandler parseHandler = new LocalUpdateParseHandler(
                databaseConnector, localUpdateContext);

        // set parse handler callback
        parseHandler.setResultDelegate(new LocalUpdateParseHandler.ResultDelegate() {

            @Override
            public void onCourseStart(String courseGuid) {
                // A guid mismatch is only logged, so the update goes on with the manifest's data.
                if (!courseGuid.equalsIgnoreCase(localUpdateContext.getCourseGuid())) {
                    Log.e("Synchronization", "The course guid does not match the guid in the manifest");
                }
            }

            @Override
            public void onCourseEnd() {
                // A failed flush cancels the parse task, so the update is reported as an error and
                // the last batch is rolled back.
                try {
                    localUpdateContext.getTransactionBuffer().flush();
                } catch (Exception e) {
                    Log.e("Synchronization", "Error during flushing transaction buffer", e);
                    // Only the message is kept; the original exception and its stack appear in the
                    // log entry above.
                    throw new IllegalStateException(e.getMessage());
                }
            }

            @Override
            public void onItemFind(SynchronizationItem item) throws IllegalStateException {
                // transfer item to local update visitor
                item.accept(localUpdateItemVisitor);
                // check if visitor encountered any error
                Exception localUpdateItemVisitorException = localUpdateItemVisitor.getException();
                // Checked after every item, so the run stops at the first item the visitor could
                // not apply.
                if (localUpdateItemVisitorException != null) {
                    Log.e("Synchronization", "Encountered issue while parsing item", localUpdateItemVisitorException);
                    // cancel parse task
                    throw new IllegalStateException(localUpdateItemVisitorException.getMessage());
                }

                // Counted only after the item was applied without error.
                localUpdateContext.getTransactionBuffer().increment();
            }
        });
        return parseHandler;
    }

    private void _notifyException(Exception ex) {
        mDelegate.onLocalUpdateError(mParams.getGuid(), mParams.getOnlineCourseId(), ex);
    }

    /**
     * No-op delegate installed by resume when none was set.
     */
    private class IdleTaskDelegate implements TaskDelegate {
        @Override public void onLocalUpdateFinished(String guid, int courseId) { }
        @Override public void onLocalUpdateError(String guid, int courseId, Exception ex) { }
    }
}
