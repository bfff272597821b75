package com.tb.tech.testbest.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An emphasised run of text in a passage paragraph or question stem, with the values of its
 * emphasis-type attributes (nested emphasis elements add one type each).
 */
public class Emphasis implements Serializable {

    private List<String> emphasisTypes = new ArrayList<>();
    private String emphasisText;

    public List<String> getEmphasisTypes() {
        return emphasisTypes;
    }

    public void addEmphasisTypes(String emphasisType) {
        emphasisTypes.add(emphasisType);
    }

    public String getEmphasisText() {
        return emphasisText;
    }

    public void setEmphasisText(String emphasisText) {
        this.emphasisText = emphasisText;
    }
}
