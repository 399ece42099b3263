/*
 * Marker subclass of BaseHolder that adds no fields or behaviour of its own, either.
 */
package view;

import base.BaseHolder;

public final class ViewTransitionHolder extends BaseHolder {
}
