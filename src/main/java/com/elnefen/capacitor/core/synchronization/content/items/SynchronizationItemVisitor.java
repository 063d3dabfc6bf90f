package com.elnefen.capacitor.core.synchronization.content.items;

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

/**
 * One method per synchronization item type, chosen through SynchronizationItem.accept(). A new
 * item type needs a method here and in every implementation. LocalUpdateTask calls accept() once
 * per item as the parser finds it, then reads the visitor's getException(). A failure recorded
 * there cancels the rest of the update.
 */
public interface SynchronizationItemVisitor {
    /**
     * Visited when course is parsed
     *
     * @param item Course synchronization item
     */
    void visitCourse(CourseItem item) ;
    /**
     * Visited when page is parsed
     *
     * @param item Page synchronization item
     */
    void visitPage(PageItem item);
    /**
     * Visited when page content is parsed
     *
     * @param item Page content synchronization item
     */
    void visitPageContent(PageContentItem item);
    /**
     * Visited when file is parsed
     *
     * @param item File synchronization item
     */
    void visitFile(FileItem item);
    /**
     * Visited when page interaction is parsed
     *
     * @param item Page interaction synchronization item
     */
    void visitPageInteraction(PageInteractionItem item);
    /**
     * Visited when tree is parsed
     *
     * @param item Tree synchronization item
     */
    void visitTree(TreeItem item);
    /**
     * Visited when tree node is parsed
     *
     * @param item Tree node synchronization item
     */
    void visitTreeNode(TreeNodeItem item);
    /**
     * Visited when calendar day is parsed
     *
     * @param item Calendar day synchronization item
     */
    void visitCalendarDay(CalendarDayItem item);
    /**
     * Visited when page configuration is parsed
     *
     * @param item Page configuration synchronization item
     */
    void visitLearnedPageConfiguration(LearnedPageConfigurationItem item);
    /**
     * Visited when repetition is parsed
     *
     * @param item Repetition synchronization item
     */
    void visitRepetition(RepetitionItem item);
    /**
     * Visited when drill is parsed
     *
     * @param item Drill synchronization item
     */
    void visitDrill(DrillItem item);
    /**
     * Visited when note is parsed
     *
     * @param item Note synchronization item
     */
    void visitNote(NoteItem item);
    /**
     * Visited when learned course item is parsed
     *
     * @param item Learned course synchronization item
     */
    void visitLearnedCourse(LearnedCourseItem item);
    /**
     * Visited when learned page is parsed
     *
     * @param item Learned page synchronization item
     */
    void visitLearnedPage(LearnedPageItem item);
    /**
     * Visited when configuration of learned course is parsed
     *
     * @param item Configuration of learned course synchronization item
     */
    void visitLearnedCourseConfiguration(LearnedCourseConfigurationItem item);
    /**
     * Visited when page speech setting item is parsed
     *
     * @param item Page speech setting item
     */
    void visitPageSpeechSetting(PageSpeechSettingItem item);
    /**
     * Visited when course speech setting item is parsed
     *
     * @param item Course speech setting item
     */
    void visitCourseSpeechSetting(CourseSpeechSettingItem item);
}
