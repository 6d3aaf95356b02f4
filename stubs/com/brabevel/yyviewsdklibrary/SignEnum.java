/*
 * Stand-in for the maker's view library (yyviewsdklibrary): the signature to check.
 */
package com.brabevel.yyviewsdklibrary;

public enum SignEnum {
    hao
}
