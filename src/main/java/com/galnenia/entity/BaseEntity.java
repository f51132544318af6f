/*
 * Common empty supertype that every EntityParser.parse result is returned as.
 */
package com.galnenia.entity;

public abstract class BaseEntity {
}
