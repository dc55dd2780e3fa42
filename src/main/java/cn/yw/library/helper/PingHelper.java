/*
 * Runs the system ping command with settings from its Builder and passes each output line to an
 * OnPingListener on the main thread. startPing builds the command line from the count, size, time
 * and host values, then subscribes to an Observable that runs executePing on an io thread.
 * executePing reads standard-output lines as successes, then error-output lines as errors, and
 * completes, which the listener sees as onStop. stopPing clears the flag that both read loops
 * check, destroys the running process and unsubscribes. The setters change the stored Builder, so
 * they take effect at the next startPing.
 */
package cn.yw.library.helper;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * 描述：返回ping的结果
 */
public class PingHelper {

    /**
     * Reused between runs and reset with setLength(0); the background task reads the command from
     * it.
     */
    private StringBuilder stringBuilder;
    private Builder mBuilder;
    private Subscription subscribe;
    /**
     * Written by executePing on the background thread and read by stopPing, which copies it to a
     * local so the null check and destroy act on the same object.
     */
    private Process process;
    private OnPingListener onPingListener;
    private boolean isRunning;
    /**
     * Set true by startPing and false by stopPing; each read loop stops at its next line once it
     * is false.
     */
    private boolean flag;

    private PingHelper(Builder builder) {
        this.mBuilder = builder;
    }

    public void setCount(int count) {
        mBuilder.count(count);
    }

    public void setSize(int size) {
        mBuilder.size(size);
    }

    public void setHost(String host) {
        mBuilder.host(host);
    }

    public void startPing() {
        flag = true;
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        } else {
            stringBuilder.setLength(0);
        }
        // Example: with the defaults, the command is "ping -c 3 -s 64 -w 10 " followed by the
        // host, where -c, -s and -w are ping's packet count, packet size and deadline in seconds.
        stringBuilder.append("ping -c ");
        stringBuilder.append(mBuilder.count);
        stringBuilder.append(" -s ");
        stringBuilder.append(mBuilder.size);
        stringBuilder.append(" -w ");
        stringBuilder.append(mBuilder.time);
        stringBuilder.append(" ");
        stringBuilder.append(mBuilder.host);
        subscribe = Observable.create(new Observable.OnSubscribe<PingResult>() {
            @Override
            public void call(Subscriber<? super PingResult> subscriber) {
                executePing(stringBuilder.toString(), subscriber);
            }
        })
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        if (PingHelper.this.onPingListener != null) {
                            PingHelper.this.onPingListener.onStart();
                        }
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PingResult>() {
                    @Override
                    public void onCompleted() {
                        if (PingHelper.this.onPingListener != null) {
                            PingHelper.this.onPingListener.onStop();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(PingResult pingResult) {
                        if (PingHelper.this.onPingListener == null) {
                            return;
                        }
                        // successState separates standard-output lines, sent to onSucceed, from
                        // error-output lines, sent to onError.
                        if (pingResult.successState) {
                            PingHelper.this.onPingListener.onSucceed(pingResult.result);
                        } else {
                            PingHelper.this.onPingListener.onError(pingResult.result);
                        }
                    }
                });
    }

    public void stopPing() {
        Process p = process;
        if (p != null) {
            p.destroy();
        }
        if (subscribe != null) {
            subscribe.unsubscribe();
        }
        flag = false;
    }

    private void executePing(String command, Subscriber<? super PingResult> subscriber) {
        isRunning = true;
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        String line;
        try {
            process = Runtime.getRuntime().exec(command, null, null);
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            // read the output from the command
            while ((line = successReader.readLine()) != null && flag) {
                if (!TextUtils.isEmpty(line)) {
                    PingResult pingResult = new PingResult();
                    pingResult.result = line;
                    pingResult.successState = true;
                    subscriber.onNext(pingResult);
                }
            }
            // read the error output of the command
            while ((line = errorReader.readLine()) != null && flag) {
                PingResult pingResult = new PingResult();
                pingResult.result = line;
                pingResult.successState = false;
                subscriber.onNext(pingResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed and the field cleared in every outcome, including an
            // exception, so a later stopPing finds nothing to destroy.
            if (process != null) {
                process.destroy();
                process = null;
            }
        }
        // Completion is signalled even after a caught exception, which is only printed, so the
        // listener still gets onStop.
        subscriber.onCompleted();
        isRunning = false;
    }

    public void setOnPingListener(OnPingListener onPingListener) {
        this.onPingListener = onPingListener;
    }

    private class PingResult {
        private boolean successState;
        private String result;
    }

    public interface OnPingListener {
        void onSucceed(String result);

        void onError(String result);

        void onStart();

        void onStop();
    }

    /**
     * Holds the ping settings read at each startPing; count defaults to 3, size to 64 and time to
     * 10, while host has no default.
     */
    public static class Builder {
        private int count = 3;
        private int size = 64;
        private String host;
        private int time = 10;

        public Builder count(int count) {
            this.count = count;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder time(int time) {
            this.time = time;
            return this;
        }

        public PingHelper build() {
            return new PingHelper(this);
        }
    }
}
