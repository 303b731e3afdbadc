/*
 * Empty class with no fields or methods, holding no state.
 */
package com.almevan;

public class Tag {
}
