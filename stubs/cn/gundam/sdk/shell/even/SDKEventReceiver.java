// Stand-in for the UC game SDK: the base of the receivers that get the SDK's answers.
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
