package client

/** Which of Investing.com's two APIs a request goes to. */
enum class ApiClient {
    WEB,
    MOBILE,
}
