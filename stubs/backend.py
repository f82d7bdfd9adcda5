#!/usr/bin/env python3
"""Stand-in for the shop's backend, which can't be had here: a small server that does its work in
memory, as the app calls it (sign-in with OTP, tokens, the catalogue of stubs/catalogue.json, a
cart per user, orders, payments). It answers every host name of the app on this machine's port 80
(http) and 443 (https, with the certificate that the Maven build makes in target/)."""
import json
import os
import random
import secrets
import ssl
import sys
import threading
from datetime import datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(HERE, "..", "target")
with open(os.path.join(HERE, "catalogue.json")) as f:
    CATALOGUE = json.load(f)
ITEMS = {item["id"]: item for item in CATALOGUE["items"]}
CANCELLATION_PERIOD = timedelta(hours=24)

lock = threading.Lock()
otps = {}      # mobile -> the OTP last sent
users = {}     # mobile -> user id
tokens = {}    # token -> user id
carts = {}     # user id -> {item id: quantity}
orders = {}    # order id -> order, as myOrders shows it
paid_at = {}   # order id -> when it was paid
payments = {}  # reference id -> payment
counter = {"user": 0, "order": 0, "line": 0, "payment": 0}


class Refused(Exception):
    def __init__(self, status, msg):
        super().__init__(msg)
        self.status = status
        self.msg = msg


def next_id(kind):
    counter[kind] += 1
    return str(counter[kind])


def now():
    return datetime.now().strftime("%Y-%m-%d %H:%M:%S")


def amount(value):
    value = round(float(value), 2)
    return str(int(value)) if value == int(value) else str(value)


def own_order(user, order_id):
    order = orders.get(str(order_id))
    if order is None or order["customer_id"] != user:
        raise Refused(404, "Order not found")
    return order


def signin(user, query, body):
    mobile = str(body.get("mobile", ""))
    if len(mobile) != 10 or not mobile.isdigit():
        return {"msg": "Please enter a valid 10 digit mobile number"}
    otps[mobile] = str(random.randint(1000, 9999))
    return {"OTP": otps[mobile]}


def verify_otp(user, query, body):
    mobile = str(body.get("mobile", ""))
    if mobile not in otps or str(body.get("otp")) != otps[mobile]:
        raise Refused(401, "Invalid OTP")
    del otps[mobile]
    if mobile not in users:
        users[mobile] = next_id("user")
    token = secrets.token_hex(16)
    tokens[token] = users[mobile]
    return {"token": token, "user": {"id": users[mobile], "mobile": mobile}}


def aboutus(user, query, body):
    return {"aboutus": CATALOGUE["aboutus"]}


def sliders(user, query, body):
    return {"sliders": [{"image": image} for image in CATALOGUE["sliders"]]}


def categories(user, query, body):
    return {"categories": CATALOGUE["categories"]}


def sub_categories(user, query, body):
    category = query.get("category_id", "")
    return {"subcategories": [
        {"id": sub["id"], "cate_name": sub["cate_name"], "cate_image": sub["cate_image"],
         "variant": str(sum(1 for item in CATALOGUE["items"] if item["sub_category_id"] == sub["id"]))}
        for sub in CATALOGUE["subcategories"] if sub["category_id"] == category]}


def items(user, query, body):
    sub = query.get("sub_category_id")
    return {"items": [{key: value for key, value in item.items() if key != "sub_category_id"}
                      for item in CATALOGUE["items"] if sub is None or item["sub_category_id"] == sub]}


def quantity_of(value):
    try:
        quantity = int(value)
    except (TypeError, ValueError):
        quantity = 0
    if quantity < 1:
        raise Refused(400, "The quantity must be a whole number above 0")
    return quantity


def add_to_cart(user, query, body):
    item_id = str(body.get("item_id"))
    if item_id not in ITEMS:
        raise Refused(404, "Item not found")
    cart = carts.setdefault(user, {})
    cart[item_id] = cart.get(item_id, 0) + quantity_of(body.get("quantity", 1))
    return {"cartCount": str(len(cart))}


def cart(user, query, body):
    lines = carts.get(user, {})
    return {"cart": [dict(id=item_id, count=str(count), **{key: ITEMS[item_id][key] for key in (
        "item_name", "item_image", "price", "is_stock_available")}) for item_id, count in lines.items()],
        "cartCount": str(len(lines))}


def remove_cart(user, query, body):
    lines = carts.get(user, {})
    if lines.pop(query.get("item_id"), None) is None:
        raise Refused(404, "The item is not in the cart")
    return {"cartCount": str(len(lines))}


def order(user, query, body):
    posted = body.get("items") or []
    if not posted:
        raise Refused(400, "The order has no items")
    order_id, created = next_id("order"), now()
    lines, total = [], 0.0
    for line in posted:
        item = ITEMS.get(str(line.get("item_id")))
        if item is None:
            raise Refused(404, "Item not found")
        if item["is_stock_available"] != "1":
            raise Refused(400, item["item_name"] + " is out of stock")
        quantity = quantity_of(line.get("quantity"))
        line_total = float(item["price"]) * quantity
        total += line_total
        lines.append({"id": next_id("line"), "order_id": order_id, "item_id": item["id"],
                      "quantity": str(quantity), "price": item["price"], "total_price": amount(line_total),
                      "created_at": created, "updated_at": created, "item_name": item["item_name"],
                      "item_image": item["item_image"], "order_assign": []})
    place = {key: str(body.get(key, "")) for key in (
        "contact_name", "mobile", "street", "village", "mandal", "district", "state", "pincode")}
    address = ", ".join(place[key] for key in ("street", "village", "mandal", "district", "state", "pincode"))
    orders[order_id] = dict(place, id=order_id, customer_id=user, address=address, status="0",
                            total_price=amount(total), processing_status="0",
                            payment_mode=str(body.get("payment_mode", "1")), assigned_to="", dispatched_on="",
                            dispatched_through="", estimated_delivery_date="", actual_delivered_date="",
                            created_at=created, updated_at=created, orderdetails=lines)
    carts.pop(user, None)
    details = {key: orders[order_id][key] for key in (
        "id", "customer_id", "contact_name", "mobile", "total_price", "payment_mode")}
    return {"cartCount": "0", "Order details": details}


def payment(user, query, body):
    placed = own_order(user, body.get("order_id"))
    if placed["status"] != "0":
        raise Refused(400, "This order is not waiting for payment")
    reference = secrets.token_hex(8)
    payments[reference] = {"id": next_id("payment"), "customer_id": user, "order_id": placed["id"],
                           "purpose": "Order " + placed["id"], "amount": placed["total_price"],
                           "status": "0", "reference_id": reference}
    return {"payment": payments[reference]}


def update_status(user, query, body):
    paid = payments.get(str(body.get("reference_id")))
    if paid is None or paid["customer_id"] != user:
        raise Refused(404, "Payment not found")
    placed = orders.get(paid["order_id"])
    if str(body.get("status")) == "1":
        paid["status"] = "1"
        if placed is not None and placed["status"] == "0":
            placed["status"], placed["updated_at"] = "1", now()
            paid_at[placed["id"]] = datetime.now()
    else:
        paid["status"] = "2"
    return {"msg": "Payment status updated"}


def delete_order(user, query, body):
    placed = own_order(user, query.get("order_id"))
    if placed["status"] != "0":
        raise Refused(400, "Only an order waiting for payment can be deleted")
    del orders[placed["id"]]
    return {"msg": "Order deleted"}


def cancellation_period_completed(placed):
    return placed["id"] in paid_at and datetime.now() - paid_at[placed["id"]] >= CANCELLATION_PERIOD


def cancel_order(user, query, body):
    placed = own_order(user, body.get("order_id"))
    if placed["status"] != "1" or cancellation_period_completed(placed):
        raise Refused(400, "Only a paid order can be cancelled, within its cancellation period")
    placed["status"], placed["processing_status"], placed["updated_at"] = "2", "6", now()
    return {"msg": "Order cancelled"}


def my_orders(user, query, body):
    mine = [placed for placed in orders.values() if placed["customer_id"] == user]
    return {"orders": [dict(placed, cancellation_period_completed="1" if cancellation_period_completed(placed) else "0")
                       for placed in reversed(mine)]}


OPEN = {("POST", "/api/user/signin"): signin, ("POST", "/api/user/signin/verifyOtp"): verify_otp}
ROUTES = {
    ("GET", "/api/aboutus"): aboutus, ("GET", "/api/sliders"): sliders, ("GET", "/api/categories"): categories,
    ("GET", "/api/subCategories"): sub_categories, ("GET", "/api/items"): items,
    ("POST", "/api/addToCart"): add_to_cart, ("GET", "/api/cart"): cart, ("GET", "/api/removeCart"): remove_cart,
    ("POST", "/api/order"): order, ("POST", "/api/payment"): payment,
    ("POST", "/api/payment/updatestatus"): update_status, ("GET", "/api/deleteOrder"): delete_order,
    ("POST", "/api/cancelOrder"): cancel_order, ("GET", "/api/myOrders"): my_orders,
}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def answer(self, status, body):
        data = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Cache-Control", "no-store")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_call(self):
        url = urlsplit(self.path)
        path = url.path.rstrip("/")
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        length = int(self.headers.get("Content-Length") or 0)
        try:
            body = json.loads(self.rfile.read(length) or b"{}") if length else {}
            route = OPEN.get((self.command, path))
            with lock:
                if route is not None:
                    return self.answer(200, route(None, query, body))
                route = ROUTES.get((self.command, path))
                if route is None:
                    raise Refused(404, "Not found")
                user = tokens.get(query.get("token", ""))
                if user is None:
                    raise Refused(401, "Unauthenticated")
                self.answer(200, route(user, query, body))
        except Refused as refused:
            self.answer(refused.status, {"msg": refused.msg})
        except (ValueError, AttributeError):
            self.answer(400, {"msg": "The request could not be read"})

    do_GET = do_POST = handle_call

    def log_message(self, format, *args):
        sys.stderr.write("%s %s\n" % (self.address_string(), format % args))


def serve(port, context=None):
    server = ThreadingHTTPServer(("", port), Handler)
    if context is not None:
        server.socket = context.wrap_socket(server.socket, server_side=True)
    server.daemon_threads = True
    thread = threading.Thread(target=server.serve_forever, daemon=True)
    thread.start()
    return thread


if __name__ == "__main__":
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(TARGET, "stub-cert.pem"), os.path.join(TARGET, "stub-key.pem"))
    serve(443, tls)
    serve(80).join()
