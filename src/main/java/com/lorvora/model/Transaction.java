package com.lorvora.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Transaction extends RealmObject {

    @PrimaryKey
    public String id;

    public String date;
    public String description;
    public Double amount;
    public int type;
    public Period period;

    public Transaction() {
    }

    public String getId() {
        return id;
    }
    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /* Stores the amount as given for type 0, negated otherwise. */
    public void setSignedAmount(Double amount) {
        // Reads the current type, so call setType first; changing the type later does not re-sign
        // the stored amount. A null amount is stored as given for type 0 and throws for any other
        // type, when unboxed for negation.
        setAmount(this.getType() == 0 ? amount : Double.valueOf(-amount));
    }

    public Period getPeriod() {
        return period;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }
}
