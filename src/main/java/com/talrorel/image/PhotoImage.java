/*
 * Serializable holder for an image id, name and file string; of the three, only the file has a
 * getter, and isnotBusy starts as false.
 */
package com.talrorel.image;

import java.io.Serializable;

public class PhotoImage implements Serializable {

    private String id;
    private String name;
    private String file;
    private boolean isnotBusy = false;

    /* *************************
     * Getter and setter
     * ************************* */

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
