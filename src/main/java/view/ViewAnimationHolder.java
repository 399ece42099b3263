/*
 * Marker subclass of BaseHolder that adds no fields or behaviour of its own.
 */
package view;

import base.BaseHolder;

public final class ViewAnimationHolder extends BaseHolder {
}
