// Stand-in for the QQ connect SDK's UiError (no registry serves it); this stand-in never reports one,
// as QQ is not contacted.
package com.tencent.tauth;

public class UiError {
}
