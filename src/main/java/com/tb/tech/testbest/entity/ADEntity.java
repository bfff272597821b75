package com.tb.tech.testbest.entity;

import java.io.Serializable;

/**
 * The advertisement handed from screen to screen under the "ad" extra by the ActivityHelper
 * launchers. Launchers may pass null; no screen reads any content from it.
 */
public class ADEntity implements Serializable {
}
