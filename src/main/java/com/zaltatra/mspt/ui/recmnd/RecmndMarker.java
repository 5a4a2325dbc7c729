/*
 * Empty marker interface that declares no methods or constants.
 */
package com.zaltatra.mspt.ui.recmnd;

public interface RecmndMarker {

}
