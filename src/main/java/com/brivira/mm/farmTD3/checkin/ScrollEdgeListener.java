package com.brivira.mm.farmTD3.checkin;

/**
 * 触边处理
 * 
 */
public interface ScrollEdgeListener {
}
