/*
 * Declares no members, so it offers nothing beyond its type.
 */
package jp.co.calvotor.kingdomconquest.ui;

public final class UiHelper {
}
