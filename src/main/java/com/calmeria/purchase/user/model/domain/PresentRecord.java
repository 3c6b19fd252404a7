package com.calmeria.purchase.user.model.domain;

/**
 * A withdrawal record of IPresentRecordView, which nothing implements; the type is all that is used.
 */
public class PresentRecord {
}
