/*
 * An empty package-private class with no fields or methods.
 */
package com.fendelor.noozy.media;

class Placeholder {
}
