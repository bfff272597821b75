package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * The server's answer to an access code check (JoinInteractor.verifyAccessCode). The app only
 * needs to know the check succeeded; no part of the answer is read.
 */
public class AccessCodeEntity implements Serializable {
}
