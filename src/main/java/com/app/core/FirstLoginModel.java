package com.app.core;

/**
 * Model of the first login page: the stored accounts, read through LoginModel.getUserList.
 */
public class FirstLoginModel extends LoginModel {
}
