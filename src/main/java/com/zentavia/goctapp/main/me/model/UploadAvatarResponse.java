package com.zentavia.goctapp.main.me.model;

/**
 * data of the avatar upload endpoint. Nothing calls that endpoint, so nothing is read from it.
 */
public class UploadAvatarResponse {
}
