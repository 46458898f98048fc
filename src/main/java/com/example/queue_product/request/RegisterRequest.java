/*
 * Only forwards both values to LoginRequest and adds no fields of its own.
 */
package com.example.queue_product.request;

// 注册请求与登录请求内容相同：用户名和密码
public class RegisterRequest extends LoginRequest {

    public RegisterRequest(String username, String password) {
        super(username, password);
    }
}
