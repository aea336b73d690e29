package com.zentavia.goctapp.network;

/**
 * @Description: 不需要返回值使用的空Model
 */
public class EmptyModel {
}
