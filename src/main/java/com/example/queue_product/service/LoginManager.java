/*
 * Sends a username and password to the login endpoint asynchronously and reports the outcome
 * through a two-method callback. The constructor builds a UserApiService from RetrofitClient's
 * Retrofit instance; loginUser then enqueues the call, and each call ends in exactly one callback
 * method.
 */
package com.example.queue_product.service;

import com.example.queue_product.api.RetrofitClient;
import com.example.queue_product.request.LoginRequest;
import com.example.queue_product.response.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginManager {

    private UserApiService apiService;

    public LoginManager() {
        apiService = RetrofitClient.getRetrofitInstance().create(UserApiService.class);
    }

    /**
     * Implemented by the caller; success receives the parsed response, failure only a fixed text.
     */
    public interface LoginCallback {
        void onLoginSuccess(UserResponse response);

        void onLoginFailure(String errorMessage);
    }

    public void loginUser(String username, String password, LoginCallback callback) {
        LoginRequest loginRequest = new LoginRequest(username, password);

        Call<UserResponse> call = apiService.performLogin(loginRequest);
        // enqueue returns at once; the result arrives later through the anonymous Callback.
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                UserResponse loginResponse = response.body();
                // Retrofit gives a null body for non-2xx status codes, so HTTP errors and a false
                // flag both end as "Login failed".
                if (loginResponse != null && loginResponse.isFlag()) {
                    // Login successful
                    callback.onLoginSuccess(loginResponse);
                } else {
                    // Login failed
                    callback.onLoginFailure("Login failed");
                }
            }

            // Runs for I/O problems such as no connection or a timeout, or when the response can't
            // be converted.
            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Network error
                callback.onLoginFailure("Network error");
            }
        });
    }
}
