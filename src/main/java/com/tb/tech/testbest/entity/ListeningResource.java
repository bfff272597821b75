package com.tb.tech.testbest.entity;

/**
 * A media file of one listening question, as the server lists it under the question's
 * "resources": the same identifier, url and content_type as a set's own resources.
 */
public class ListeningResource extends StudyEntity.StudyTestResource {
}
