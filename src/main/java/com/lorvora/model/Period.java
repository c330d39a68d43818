/*
 * Realm record for one period keyed by a string id, with year and month stored as strings;
 * PeriodAdapter parses month as a 1-based month number.
 */
package com.lorvora.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Period extends RealmObject {

    @PrimaryKey
    public String id;

    public String year;
    public String month;

    public String getPeriodId() {
        return id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
