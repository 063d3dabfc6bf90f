/*
 * Merges course items received from the server into local tables, with one visit method per item
 * kind. Each visit builds a local model from the item. Unless the task params ask to skip the
 * update, it also reads the matching local row. It then passes both to _synchronize, which inserts
 * when nothing local exists and otherwise updates only if the remote copy has a larger modified
 * value. Visits never throw: a failure is stored and the next item is still processed, so the
 * caller checks getException once visiting is done. Calendar day items are ignored.
 */
package com.elnefen.capacitor.core.synchronization.content;

import com.elnefen.capacitor.core.database.models.Synchronizable;
import com.elnefen.capacitor.core.database.models.synchronizables.Course;
import com.elnefen.capacitor.core.database.models.synchronizables.CourseSpeechSettings;
import com.elnefen.capacitor.core.database.models.synchronizables.Drill;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedCourse;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedCourseConfiguration;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedPage;
import com.elnefen.capacitor.core.database.models.synchronizables.LearnedPageConfiguration;
import com.elnefen.capacitor.core.database.models.synchronizables.Note;
import com.elnefen.capacitor.core.database.models.synchronizables.Page;
import com.elnefen.capacitor.core.database.models.synchronizables.PageContent;
import com.elnefen.capacitor.core.database.models.synchronizables.PageInteraction;
import com.elnefen.capacitor.core.database.models.synchronizables.PageSpeechSetting;
import com.elnefen.capacitor.core.database.models.synchronizables.Repetition;
import com.elnefen.capacitor.core.database.models.synchronizables.SynchronizationFile;
import com.elnefen.capacitor.core.database.models.synchronizables.Tree;
import com.elnefen.capacitor.core.database.models.synchronizables.TreeNode;
import com.elnefen.capacitor.core.database.tables.SynchronizableTable;
import com.elnefen.capacitor.core.synchronization.content.database.LocalUpdateQueries;
import com.elnefen.capacitor.core.synchronization.content.items.SynchronizationItemVisitor;
import com.elnefen.capacitor.core.synchronization.content.items.calendar.CalendarDayItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.CourseItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.CourseSpeechSettingItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.LearnedCourseConfigurationItem;
import com.elnefen.capacitor.core.synchronization.content.items.course.LearnedCourseItem;
import com.elnefen.capacitor.core.synchronization.content.items.drill.DrillItem;
import com.elnefen.capacitor.core.synchronization.content.items.file.FileItem;
import com.elnefen.capacitor.core.synchronization.content.items.note.NoteItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.LearnedPageConfigurationItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.LearnedPageItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageContentItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageInteractionItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageItem;
import com.elnefen.capacitor.core.synchronization.content.items.page.PageSpeechSettingItem;
import com.elnefen.capacitor.core.synchronization.content.items.repetition.RepetitionItem;
import com.elnefen.capacitor.core.synchronization.content.items.tree.TreeItem;
import com.elnefen.capacitor.core.synchronization.content.items.tree.TreeNodeItem;

public class LocalUpdateItemVisitor implements SynchronizationItemVisitor {
    /**
     * Source of the per-kind tables and decorators that each visit reads from and writes to
     * through _synchronize.
     */
    private final LocalUpdateQueries mQueries;
    /**
     * Supplies the offline course id used as the first lookup key for every per-page, per-file and
     * per-tree read.
     */
    private final LocalUpdateContext mCtx;
    /**
     * When false, no local row is read, localItem is always null and _synchronize inserts every
     * item; the constructor always replaces this initializer.
     */
    private boolean mShouldReadLocal = true;

    /**
     * Holds only the latest failure: a later failing visit overwrites an earlier one, and
     * successful visits never clear it.
     */
    private Exception mException;

    public LocalUpdateItemVisitor(LocalUpdateQueries queries, LocalUpdateContext context, LocalUpdateTaskParams params) {
        this.mQueries = queries;
        this.mCtx = context;

        // Skipping the update means skipping the local read: isSkipUpdate() true gives
        // mShouldReadLocal false.
        this.mShouldReadLocal = !params.isSkipUpdate();
    }

    @Override
    public void visitCourse(CourseItem item) {
        try {
            // The course metadata is read with no key arguments, and whatever record the table
            // returns is compared against the remote course.
            Course localItem = mShouldReadLocal ? mQueries.courseMetadataTable.get() : null;

            // Typed fields such as the course type and the two languages are stored through
            // getValue(); the fixed string "v0.0.0" fills a position that no item value fills.
            Course remoteItem = new Course(item.getType().getValue(),
                    item.getVersion(),
                    item.getTitle(),
                    item.getTitlePrefix(),
                    item.getTitleSubtitle(),
                    item.getLanguageSource().getValue(),
                    item.getLanguageTaught().getValue(),
                    item.getCreateDate(),
                    item.getAuthor(),
                    item.getTranslator(),
                    item.getRightsOwner(),
                    item.getDescription(),
                    item.getDefaultExerciseConfig(),
                    "v0.0.0",
                    item.getModified());

            _synchronize(mQueries.courseMetadataTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitCourseSpeechSetting(CourseSpeechSettingItem item) {
        try {
            // Speech settings, like the learned course and its configuration below, are read
            // through a decorator without any key rather than per page.
            CourseSpeechSettings localItem = mShouldReadLocal ? mQueries.speechDataDecorator.get() : null;

            CourseSpeechSettings remoteItem = new CourseSpeechSettings(
                    item.getType(),
                    item.getValue(),
                    item.isRemoved(),
                    item.getModified()
            );

            _synchronize(mQueries.speechDataDecorator, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitDrill(DrillItem item) {
        try {
            // Drills are matched by offline course id and page number: a drill item for page 12 is
            // compared only with the local drill of page 12 in this course.
            Drill localItem = mShouldReadLocal ? mQueries.drillsTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            Drill remoteItem = new Drill(
                    item.getPageNumber(),
                    item.getDate(),
                    item.getCounter(),
                    item.isDone(),
                    item.getModified()
            );

            _synchronize(mQueries.drillsTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitFile(FileItem item) {
        try {
            // Files are the one kind matched by URL rather than page number, so two items with the
            // same URL in one course resolve to the same local row.
            SynchronizationFile localItem;

            if (mShouldReadLocal) {
                localItem = mQueries.synchronizationFilesTable.get(mCtx.getOfflineCourseId(), item.getUrl());
            } else {
                localItem = null;
            }

            // The argument after the removed flag is always false here, whatever the item holds;
            // the removed flag itself comes from item.isRemoved().
            SynchronizationFile remoteItem = new SynchronizationFile(
                    item.getUrl(),
                    item.getType().getValue(),
                    item.getPageNumber(),
                    item.getMediaId(),
                    item.getHash(),
                    item.getLength(),
                    item.isRemoved(),
                    false,
                    item.getModified()
            );

            _synchronize(mQueries.synchronizationFilesTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitLearnedCourse(LearnedCourseItem item) {
        try {
            // The learned course has no key; once the remote modified value is larger, the remote
            // object, including its revision and clear date, is passed to update.
            LearnedCourse localItem = mShouldReadLocal ? mQueries.learnedCourseDecorator.get() : null;
            LearnedCourse remoteItem = new LearnedCourse(
                    item.getTreeNumber(),
                    item.getLastPageNumber(),
                    item.getSelectedUnitNumber(),
                    item.getOptRec(),
                    item.getRevision(),
                    item.getModified(),
                    item.getClearDate()
            );

            _synchronize(mQueries.learnedCourseDecorator, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitLearnedCourseConfiguration(LearnedCourseConfigurationItem item) {
        try {
            // Repetitions per day, pages per day and the exercise configuration come only from the
            // remote item; no local value is combined into it.
            LearnedCourseConfiguration localItem = mShouldReadLocal ? mQueries.learnedCourseConfigurationDecorator.get() : null;
            LearnedCourseConfiguration remoteItem = new LearnedCourseConfiguration(
                    item.getRepetitionsPerDay(),
                    item.getPagesPerDay(),
                    item.getExercisesConfiguration(),
                    item.getModified()
            );

            _synchronize(mQueries.learnedCourseConfigurationDecorator, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitLearnedPage(LearnedPageItem item) {
        try {
            // Learned pages carry only page number, date and modified, so a newer remote entry
            // changes just the date for that page.
            LearnedPage localItem = mShouldReadLocal ? mQueries.learnedPagesTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            LearnedPage remoteItem = new LearnedPage(
                    item.getPageNumber(),
                    item.getDate(),
                    item.getModified()
            );

            _synchronize(mQueries.learnedPagesTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitLearnedPageConfiguration(LearnedPageConfigurationItem item) {
        try {
            // Page exercise configuration is matched per page number and carries a removed flag,
            // so a removal also arrives as an insert or update.
            LearnedPageConfiguration localItem = mShouldReadLocal ? mQueries.learnedPagesConfigurationTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;

            LearnedPageConfiguration remoteItem = new LearnedPageConfiguration(
                    item.getPageNumber(),
                    item.getExerciseConfiguration(),
                    item.isRemoved(),
                    item.getModified()
            );

            _synchronize(mQueries.learnedPagesConfigurationTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitNote(NoteItem item) {
        try {
            // Notes keep the item's removed flag, so a remote deletion reaches the table as an
            // update with isRemoved true, never as a delete.
            Note localItem = mShouldReadLocal ? mQueries.notesTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            Note remoteItem = new Note(
                    item.getPageNumber(),
                    item.getContent(),
                    item.isRemoved(),
                    item.getModified()
            );

            _synchronize(mQueries.notesTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitPage(PageItem item) {
        try {
            // Pages are keyed by item.getNumber(), unlike the page-related kinds, which use
            // getPageNumber().
            Page localItem = mShouldReadLocal ? mQueries.pagesTable.get(mCtx.getOfflineCourseId(), item.getNumber()) : null;
            Page remoteItem = new Page(
                    item.getNumber(),
                    item.getType().getValue(),
                    item.getContentType().getValue(),
                    item.getPageName(),
                    item.getTag().getValue(),
                    item.getLevel().getValue(),
                    item.getKeywords(),
                    item.isDisabled(),
                    item.getModified()
            );

            _synchronize(mQueries.pagesTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitPageContent(PageContentItem item) {
        try {
            // Page content holds both the plain and the En variants of the titles, question and
            // answer, and every value comes from the one item.
            PageContent localItem = mShouldReadLocal ? mQueries.pagesContentTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            PageContent remoteItem = new PageContent(
                    item.getPageNumber(),
                    item.getLessonTitle(),
                    item.getChapterTitle(),
                    item.getQuestionTitle(),
                    item.getQuestionTitleEn(),
                    item.getQuestion(),
                    item.getQuestionEn(),
                    item.getAnswer(),
                    item.getAnswerEn(),
                    item.getSpeech(),
                    item.getModified()
            );

            _synchronize(mQueries.pagesContentTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitPageInteraction(PageInteractionItem item) {
        try {
            // Interactions hold a single content value per page and are compared by modified like
            // every other kind.
            PageInteraction localItem = mShouldReadLocal ? mQueries.pagesInteractionsTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            PageInteraction remoteItem = new PageInteraction(
                    item.getPageNumber(),
                    item.getContent(),
                    item.getModified()
            );

            _synchronize(mQueries.pagesInteractionsTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitPageSpeechSetting(PageSpeechSettingItem item) {
        try {
            // Per-page speech settings are keyed like notes and keep the item's removed flag.
            PageSpeechSetting localItem = mShouldReadLocal ? mQueries.pagesSpeechTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            PageSpeechSetting remoteItem = new PageSpeechSetting(
                    item.getPageNumber(),
                    item.getValue(),
                    item.isRemoved(),
                    item.getModified()
            );

            _synchronize(mQueries.pagesSpeechTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitRepetition(RepetitionItem item) {
        try {
            // All scheduling values come from the item; none is merged with the values of the
            // local repetition here.
            Repetition localItem = mShouldReadLocal ? mQueries.repetitionsTable.get(mCtx.getOfflineCourseId(), item.getPageNumber()) : null;
            Repetition remoteItem = new Repetition(
                    item.getPageNumber(),
                    item.getLastRepetition(),
                    item.getInterval(),
                    item.getAFactor(),
                    item.getUFactor(),
                    item.getEstimatedFi(),
                    item.getExpectedFi(),
                    item.getNormalizedGrade(),
                    item.getFirstGrade(),
                    item.getLastGrade(),
                    item.getLapses(),
                    item.getRepetitions(),
                    item.getRepetitionCategory(),
                    item.getIntervalHistory(),
                    item.isDismissed(),
                    item.getModified()
            );

            _synchronize(mQueries.repetitionsTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitTree(TreeItem item) {
        try {
            // Trees are matched by their number within the course; the guid is copied but not used
            // for the lookup.
            Tree localItem = mShouldReadLocal ? mQueries.treesTable.get(mCtx.getOfflineCourseId(), item.getNumber()) : null;
            Tree remoteItem = new Tree(
                    item.getNumber(),
                    item.getGuid(),
                    item.getType().getValue(),
                    item.getTocName(),
                    item.isDefault(),
                    item.getModified()
            );

            _synchronize(mQueries.treesTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitTreeNode(TreeNodeItem item) {
        try {
            // Tree nodes need three keys, offline course id, tree number and page number, so the
            // same page under two tree numbers is looked up separately.
            TreeNode localItem = mShouldReadLocal ? mQueries.treeNodesTable.get(mCtx.getOfflineCourseId(), item.getTreeNumber(), item.getPageNumber()) : null;
            TreeNode remoteItem = new TreeNode(
                    item.getTreeNumber(),
                    item.getPageNumber(),
                    item.getLt(),
                    item.getRt(),
                    item.getDepth(),
                    item.getModified()
            );

            _synchronize(mQueries.treeNodesTable, remoteItem, localItem);
        } catch (Exception e) {
            mException = e;
        }
    }

    @Override
    public void visitCalendarDay(CalendarDayItem item) {
    }

    /**
     * Null after a clean run; check it after every item has been visited, because each visit
     * swallows its own error.
     */
    public Exception getException() {
        return mException;
    }

    /**
     * Decides by modified values alone. With no local row, the remote item is inserted. Local 100
     * against remote 150 leads to an update. Equal values, or a local row newer than the remote
     * one, leave the table as it is.
     */
    private <T extends Synchronizable> void _synchronize(SynchronizableTable<T> table, T remoteItem, T localItem) throws Exception {
        if (localItem == null) {
            // Errors from insert or update propagate to the calling visit method, which records
            // them in mException.
            table.insert(remoteItem);
        } else {
            // only a newer remote item replaces the local one
            if (localItem.getModified() < remoteItem.getModified()) {
                table.update(remoteItem);
            }
        }
    }
}
