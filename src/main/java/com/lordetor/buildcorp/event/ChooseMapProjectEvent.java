package com.lordetor.buildcorp.event;

/**
 * A place was picked on the home page's map; project lists filter by it as the address.
 */
public class ChooseMapProjectEvent {

    /**
     * MainActivity may post this same object twice while its projects tab is being made.
     */
    private final String name;

    public ChooseMapProjectEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
