/*
 * Empty marker type; MainActivity implements it and keeps a list of listeners.
 */
package com.zaldavia.shimeji;

public interface ActivityListener {
}
