/*
 * Serializable value holder pairing a campus name with a site string; both fields start null, are
 * filled only through the setters, and toString prints them quoted.
 */
package com.talrorel.entity.discovery;

import java.io.Serializable;

public class Campus implements Serializable {

    private String name;
    private String site;

    public void setName(String name) {
        this.name = name;
    }

    public void setSite(String site) {
        this.site = site;
    }

    @Override
    public String toString() {
        return "Campus{" +
                "name='" + name + '\'' +
                ", site='" + site + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

}
