/*
 * Carries study-abroad payment details: the student's names and number, the school's name, number
 * and country, a url, and the amount and currency to pay. Every setter stores its value unchecked
 * and returns the same instance, so an object can be filled in one chain. Getters return the
 * stored values, and null for anything never set.
 */
package com.fenretix.sdk.cp.entity;

/**
 * 留学缴费
 */
public class StudyAbroadInfo {
    private String url;
    private String studentChineseName;
    /**
     * Kept separate from the first- and last-name fields; no setter or getter derives one from the
     * others.
     */
    private String studentName;
    private String studentFirstName;
    private String studentLastName;
    private String studentNo;
    private String schoolName;
    private String schoolNo;
    private String schoolCountry;
    /**
     * Boxed Long, so an unset amount reads back as null rather than zero; this class fixes no unit
     * or scale.
     */
    private Long payAmount;
    private String payCurrency;

    public StudyAbroadInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public StudyAbroadInfo setStudentChineseName(String studentChineseName) {
        this.studentChineseName = studentChineseName;
        return this;
    }

    public StudyAbroadInfo setStudentName(String studentName) {
        this.studentName = studentName;
        return this;
    }

    public StudyAbroadInfo setStudentNo(String studentNo) {
        this.studentNo = studentNo;
        return this;
    }

    public StudyAbroadInfo setSchoolName(String schoolName) {
        this.schoolName = schoolName;
        return this;
    }

    public StudyAbroadInfo setSchoolNo(String schoolNo) {
        this.schoolNo = schoolNo;
        return this;
    }

    public StudyAbroadInfo setSchoolCountry(String schoolCountry) {
        this.schoolCountry = schoolCountry;
        return this;
    }

    /**
     * Accepts null and negative values alike; nothing here validates the amount.
     */
    public StudyAbroadInfo setPayAmount(Long payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    /**
     * The currency is a free string whose format is not checked.
     */
    public StudyAbroadInfo setPayCurrency(String payCurrency) {
        this.payCurrency = payCurrency;
        return this;
    }

    public StudyAbroadInfo setStudentFirstName(String studentFirstName) {
        this.studentFirstName = studentFirstName;
        return this;
    }

    public StudyAbroadInfo setStudentLastName(String studentLastName) {
        this.studentLastName = studentLastName;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getStudentChineseName() {
        return studentChineseName;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolNo() {
        return schoolNo;
    }

    public String getSchoolCountry() {
        return schoolCountry;
    }

    public Long getPayAmount() {
        return payAmount;
    }

    public String getPayCurrency() {
        return payCurrency;
    }
}
