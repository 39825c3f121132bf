/*
 * Adds nothing to GlobalAttachmentAndCommentsDomain; every field and accessor is inherited.
 */
package com.selvimex.domain.attachmentandcomments;

public class KCGlobalAttachmentAndComment extends GlobalAttachmentAndCommentsDomain {
}
