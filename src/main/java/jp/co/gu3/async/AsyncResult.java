/*
 * Callback pair an asynchronous task calls on success or failure.
 */
package jp.co.gu3.async;

//非同期実行結果インターフェイス
public interface AsyncResult{
    void success();
    void fail();
};
