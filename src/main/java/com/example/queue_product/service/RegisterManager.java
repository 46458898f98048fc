/*
 * Submits a registration request asynchronously and reports the result through a two-method
 * callback. The constructor creates a UserApiService from RetrofitClient's Retrofit instance;
 * registerUser enqueues the call, and success requires both a body and a true flag. A successful
 * response is also printed to standard output before the callback runs.
 */
package com.example.queue_product.service;

import com.example.queue_product.api.RetrofitClient;
import com.example.queue_product.request.RegisterRequest;
import com.example.queue_product.response.UserResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterManager {

    private UserApiService apiService;

    public RegisterManager() {
        apiService = RetrofitClient.getRetrofitInstance().create(UserApiService.class);
    }

    public interface RegisterCallback {
        void onRegisterSuccess(UserResponse response);

        void onRegisterFailure(String errorMessage);
    }

    /**
     * Unlike loginUser, takes a ready-built request object and sends it unchanged.
     */
    public void registerUser(RegisterRequest registerRequest, RegisterCallback callback) {
        Call<UserResponse> call = apiService.performRegister(registerRequest);
        call.enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                UserResponse registerResponse = response.body();
                // A non-2xx status yields a null body in Retrofit, so HTTP errors and a false flag
                // both become "Registration failed".
                if (registerResponse != null && registerResponse.isFlag()) {
                    // Registration successful
                    System.out.println("------------------------");
                    // Printed through the response's toString, between two dashed lines.
                    System.out.println(registerResponse);
                    System.out.println("------------------------");
                    callback.onRegisterSuccess(registerResponse);
                } else {
                    // Registration failed
                    callback.onRegisterFailure("Registration failed");
                }
            }

            // Runs for transport errors or when the body can't be converted; the Throwable is not
            // passed on.
            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // Network error
                callback.onRegisterFailure("Network error");
            }
        });
    }
}
