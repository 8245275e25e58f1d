// Stand-in for ironSource's IronSourceSegment: the user segment passed to IronSource.setSegment.
package com.ironsource.mediationsdk;

public class IronSourceSegment {

    private int age;

    public IronSourceSegment() {
    }

    public void setAge(int age) {
        this.age = age;
    }
}
