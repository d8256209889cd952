package com.velnoren.base.db;

/**
 * 数据模型的基类
 */
public class ModelBase {
}
