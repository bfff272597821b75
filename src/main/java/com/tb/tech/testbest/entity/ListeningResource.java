package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * A media file of one listening question, as the server lists it under the question's
 * "resources": identifier (also the cache file name), url and content_type.
 */
public class ListeningResource implements Serializable {

    private String identifier;
    private String url;
    private String content_type;

    public String getIdentifier() {
        return identifier;
    }

    public String getUrl() {
        return url;
    }

    public String getContent_type() {
        return content_type;
    }
}
