/*
 * Holds one timetable course. The text fields describe the course, and six ints place it in the
 * grid. x and y are set one at a time, while setPoint writes the four corner values together;
 * those four have getters only, so setPoint is the only way to change them. All the ints are 0
 * until set.
 */
package com.lorvenix.etm_boss.bean;

/**
 * One course of the timetable. x/y (day column and row) and the from/to rectangle are set on the
 * client when the course is placed in the grid; they are not sent by the server.
 */
public class Course {
    /**
     * All text fields stay null until their setters are called.
     */
    private String className;
    private String classSectionName;
    private String classroomName;
    /**
     * courseDate, startTime and endTime are kept as plain text; nothing in this class parses or
     * checks them.
     */
    private String courseDate;
    private String courseName;
    private String lessonName;
    private String startTime;
    private String endTime;
    /**
     * teacherName, teacherNames and teachers are three separate fields, and nothing here derives
     * one from another.
     */
    private String teacherName;
    private String teacherNames;
    private String teachers;
    private String termName;
    /**
     * Set separately from the rectangle below; nothing in this class keeps x and y in step with
     * fromX and fromY.
     */
    private int x;
    private int y;
    private int fromX;
    private int fromY;
    private int toX;
    private int toY;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassSectionName() {
        return classSectionName;
    }

    public void setClassSectionName(String classSectionName) {
        this.classSectionName = classSectionName;
    }

    public String getClassroomName() {
        return classroomName;
    }

    public void setClassroomName(String classroomName) {
        this.classroomName = classroomName;
    }

    public String getCourseDate() {
        return courseDate;
    }

    public void setCourseDate(String courseDate) {
        this.courseDate = courseDate;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getTeachers() {
        return teachers;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Writes all four corners in one call, in the order fromX, fromY, toX, toY; for example,
     * setPoint(1, 2, 1, 4) gives a rectangle from (1, 2) to (1, 4).
     */
    public void setPoint(int fromX, int fromY, int toX, int toY) {
        this.fromX = fromX;
        this.fromY = fromY;
        this.toX = toX;
        this.toY = toY;
    }

    public int getFromX() {
        return fromX;
    }

    public int getFromY() {
        return fromY;
    }

    public int getToX() {
        return toX;
    }

    public int getToY() {
        return toY;
    }
}
