/*
 * Mutable byte range of one block; start advances as bytes arrive.
 */
package com.peldetro.common.tool.download;

public class BlockInfo {
    public long start;
    public long end;
    public int index;
    
}
