package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question of a listening set as the server lists it under "questions", with its own media
 * files.
 */
public class StudyListeningQuestion implements Serializable {

    private List<ListeningResource> resources;

    public List<ListeningResource> getResources() {
        return resources;
    }
}
